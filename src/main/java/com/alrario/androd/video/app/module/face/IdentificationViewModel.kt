/*
 * Runs the two network steps of ID recognition through BaseViewModel.launch. uploadFile sends the
 * photo as the multipart part "file" and saves the returned imageKey under idCardImageKey, the
 * name the Activity's next button reads. idCardOcr sends that key and stores the recognised name,
 * number, image URLs and encoded key in Preference. It then rewrites the saved login info with
 * "YES" as its third value and moves the top activity to MainActivity.
 */
package com.alrario.androd.video.app.module.face

import android.content.Intent
import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.common.extension.xToastShortSafe
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.common.tools.ActivityLifeTools
import com.alrario.androd.common.tools.CareRetrofit
import com.alrario.androd.video.app.api.ApiManager
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.model.IdCardOcrParamBean
import com.alrario.androd.video.app.model.LoginBean
import com.alrario.androd.video.app.model.UploadFileBean
import com.alrario.androd.video.app.module.MainActivity
import java.io.File

class IdentificationViewModel : BaseViewModel() {

    fun uploadFile(file: File) {
        launch(
            request = {
                ApiManager.uploadFile(CareRetrofit.createFilePart("file", file))
            },
            onSuccess = {
                Preference.encodeString("idCardImageKey", it.imageKey)
                xToastShortSafe("上传成功")
            }
        )
    }

    /**
     * 身份证识别
     */
    private fun idCardOcrMy(bean: UploadFileBean) {
        // Saves the key first and then starts OCR straight away, chaining both steps for an upload
        // result that is already available.
        val idCardImageKey = bean.imageKey
        Preference.encodeString("idCardImageKey", idCardImageKey)
        idCardOcr(IdCardOcrParamBean(idCardImageKey))
    }

    fun idCardOcr(paramBean: IdCardOcrParamBean) {
        launch(
            request = {
                ApiManager.idCardOcr(paramBean)
            },
            onSuccess = {
                Preference.encodeString("idCardName", it.name)
                Preference.encodeString("idCardNumber", it.idNo)
                Preference.encodeString("idCardFondUrl", it.frontUrl)
                Preference.encodeString("idCardBackUrl", it.backUrl)
                Preference.encodeString("idCardEncodedImageKey", it.encodedImageKey)
                val activity = ActivityLifeTools.topActivity
                var loginBean = ConfigParams.getDyLoginInfo()
                if (loginBean != null) {
                    // Account, dyToken and token are copied unchanged and only the third value
                    // becomes "YES". When no login info is saved this step is skipped and only the
                    // navigation runs.
                    loginBean = LoginBean(
                        loginBean.account,
                        loginBean.dyToken,
                        "YES",
                        loginBean.token
                    )
                    ConfigParams.setDyLoginInfo(loginBean)
                }
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()

            },
            onFail = { e ->
                ActivityLifeTools.topActivity
                xToastShortSafe(e.message)
            }
        )
    }

}
