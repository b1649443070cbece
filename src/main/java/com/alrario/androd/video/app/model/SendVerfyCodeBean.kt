/*
 * Wraps a single mobile number, with the equality and copy methods a data class generates.
 */
package com.alrario.androd.video.app.model

data class SendVerfyCodeBean(
    val mobile: String
)
