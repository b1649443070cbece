/*
 * Groups six strings: the ID card name and number, bizNo, videoKey, tokenRandomNumber and
 * returnImage.
 */
package com.alrario.androd.video.app.model

data class ValidateVideoParam(
    val bizNo: String,
    val idCardName: String,
    val idCardNumber: String,
    val returnImage: String,
    val tokenRandomNumber: String,
    val videoKey: String
)
