/*
 * Declares the video service's HTTP endpoints for Retrofit, which generates the implementation
 * that ApiManager calls. Each method suspends and yields an HttpResult wrapping its typed payload.
 * The endpoints cover sending a verify code, login and logout, the business list, and
 * identity-check steps: random number, file upload, ID card OCR, and liveness validation.
 */
package com.alrario.androd.video.app.api

import com.alrario.androd.common.model.HttpResult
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

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {

    companion object {
        /**
         * Holds the same address that ApiManager.initBaseUrl returns.
         */
        const val SERVER_URL = "https://api-video.example/"
    }


    /**
     *发送验证码
     */
    @POST("/api/user/sendVerifyCode")
    suspend fun sendVerifyCode(@Body bean: SendVerfyCodeBean): HttpResult<Any>

    /**
     * 登陆
     */
    @POST("/api/user/appLogin")
    suspend fun doLogin(@Body bean: ResLoginBean): HttpResult<LoginBean>

    /**
     * 查询当前业务
     */
    @GET("/api/businessInfo/queryVideoBusinessList")
    suspend fun queryVideoBusinessList(): HttpResult<ArrayList<VideoBean>>

    /**
     * 退出登录
     */
    @GET("/api/user/appLoginOut")
    suspend fun doLoginOut(): HttpResult<Any>

    /**
     * 获取随机数字串以供后续比对
     */
    @POST("/api/faceId/getRandomNumber")
    suspend fun getRandomNumber(): HttpResult<FaceRandomNumberBean>

    /**
     * 上传文件
     */
    @Multipart
    @POST("/api/faceId/uploadFile")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): HttpResult<UploadFileBean>

    /**
     * 证件ocr识别
     */
    @POST("/api/faceId/idCardOcr")
    suspend fun idCardOcr(@Body bean: IdCardOcrParamBean): HttpResult<IdCardOcrBean>


    /**
     * 活体检测与身份验证
     */
    @POST("/api/faceId/validateAndVerify")
    suspend fun validateAndVerify(@Body bean: ValidateVideoParam): HttpResult<ValidateVideoBean>
}
