/*
 * Wraps a single image key, which may be null.
 */
package com.alrario.androd.video.app.model

data class IdCardOcrParamBean(
    val imageKey: String?
)
