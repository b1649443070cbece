/*
 * Acts as the single client for the video service. It supplies a base address and a header
 * interceptor to BaseRetrofitClient, builds ApiService lazily, and offers one suspend wrapper per
 * endpoint. Each wrapper turns plain arguments into request beans where needed and returns the
 * HttpResult unchanged. Login state reaches the server only through the header, so calls made
 * while ConfigParams holds no login info send an empty token.
 */
package com.alrario.androd.video.app.api

import com.alrario.androd.common.api.BaseRetrofitClient
import com.alrario.androd.common.model.HttpResult
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.model.FaceRandomNumberBean
import com.alrario.androd.video.app.model.IdCardOcrBean
import com.alrario.androd.video.app.model.IdCardOcrParamBean
import com.alrario.androd.video.app.model.LoginBean
import com.alrario.androd.video.app.model.ResLoginBean
import com.alrario.androd.video.app.model.SendVerfyCodeBean
import com.alrario.androd.video.app.model.UploadFileBean
import com.alrario.androd.video.app.model.ValidateVideoBean
import com.alrario.androd.video.app.model.ValidateVideoParam
import com.alrario.androd.video.app.model.VideoBean

import java.util.ArrayList

import okhttp3.Interceptor
import okhttp3.MultipartBody

object ApiManager : BaseRetrofitClient() {

    override fun initBaseUrl(): String {
        return "https://api-video.example/"
    }

    override fun netWorkInterceptor(): Interceptor? {
        // Every request is rebuilt with the token read at send time, so a login or logout takes
        // effect on the next call without rebuilding the client.
        return Interceptor {
            it.proceed(
                it.request().newBuilder()
                    .addHeader("video-token", ConfigParams.getDyLoginInfo()?.dyToken ?: "")
                    .build()
            )
        }
    }

    private val api: ApiService by lazy {
        getService(ApiService::class.java)
    }

    suspend fun sendVerifyCode(mobile: String): HttpResult<Any> {
        return api.sendVerifyCode(SendVerfyCodeBean(mobile))
    }

    suspend fun doLogin(mobile: String, verifyCode: String): HttpResult<LoginBean> {
        return api.doLogin(ResLoginBean(mobile, verifyCode))
    }

    suspend fun queryVideoBusinessList(): HttpResult<ArrayList<VideoBean>> {
        return api.queryVideoBusinessList()
    }

    suspend fun doLoginOut(): HttpResult<Any> {
        return api.doLoginOut()
    }

    suspend fun getRandomNumber(): HttpResult<FaceRandomNumberBean> {
        return api.getRandomNumber()
    }

    /**
     * The caller builds the multipart part, including its form field name and media type.
     */
    suspend fun uploadFile(file: MultipartBody.Part): HttpResult<UploadFileBean> {
        return api.uploadFile(file)
    }

    suspend fun idCardOcr(bean: IdCardOcrParamBean): HttpResult<IdCardOcrBean> {
        return api.idCardOcr(bean)
    }

    suspend fun validateAndVerify(bean: ValidateVideoParam): HttpResult<ValidateVideoBean> {
        return api.validateAndVerify(bean)
    }
}
