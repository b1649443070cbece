/*
 * Wraps one image key string, with the equality and copy methods a data class generates.
 */
package com.alrario.androd.video.app.model

data class UploadFileBean(
    val imageKey: String
)
