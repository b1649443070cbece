/*
 * Uploads an ID-card image, then runs OCR on it, chaining two network calls through the base
 * launch helper. Each result is saved to preferences. The image key from the upload both is stored
 * and becomes the OCR request, and the OCR fields are stored under separate keys.
 */
package com.alrario.androd.video.app.module.face

import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.common.tools.CareRetrofit
import com.alrario.androd.video.app.api.ApiManager
import com.alrario.androd.video.app.model.IdCardOcrParamBean
import com.alrario.androd.video.app.model.UploadFileBean

import java.io.File

class FaceRecongnitionViewModel : BaseViewModel() {

    fun uploadFile(file: File) {
        launch({
            ApiManager.uploadFile(CareRetrofit.createFilePart("file", file))
        }, {
            // The second block receives the upload's result bean as it, which supplies the image
            // key for OCR.
            idCardOcrMy(it)
        })
    }

    private fun idCardOcrMy(bean: UploadFileBean) {
        val idCardImageKey = bean.imageKey
        // The key is stored before the OCR call starts, so it is kept whatever the OCR outcome.
        Preference.encodeString("idCardImageKey", idCardImageKey)
        idCardOcr(IdCardOcrParamBean(idCardImageKey))
    }

    /**
     * 证件识别
     */
    fun idCardOcr(paramBean: IdCardOcrParamBean) {
        launch({
            ApiManager.idCardOcr(paramBean)
        }, {
            Preference.encodeString("idCardName", it.name)
            Preference.encodeString("idCardNumber", it.idNo)
            Preference.encodeString("idCardFondUrl", it.frontUrl)
            Preference.encodeString("idCardBackUrl", it.backUrl)
            Preference.encodeString("idCardEncodedImageKey", it.encodedImageKey)
        })
    }

}
