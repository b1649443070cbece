/*
 * Carries the fields read from an identity card, plus the front and back image URLs and an encoded
 * image key, all as non-null strings.
 */
package com.alrario.androd.video.app.model

data class IdCardOcrBean(
    val backUrl: String,
    val birthDate: String,
    val censusAddress: String,
    val encodedImageKey: String,
    val frontUrl: String,
    val gender: String,
    val idNo: String,
    val issuedBy: String,
    val name: String,
    val nationality: String,
    val side: String,
    val validDateEnd: String,
    val validDateStart: String
)
