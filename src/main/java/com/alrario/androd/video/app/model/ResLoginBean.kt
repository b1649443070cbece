/*
 * Holds a mobile number paired with a verification code.
 */
package com.alrario.androd.video.app.model

data class ResLoginBean(
    val mobile: String,
    val verifyCode: String
)
