/*
 * Bundles a verify result and its name, a score, an app code and a remaining-times count.
 */
package com.alrario.androd.video.app.model

data class ValidateVideoBean(
    val appCode: String,
    val remainingTimes: Long,
    val score: String,
    val verifyResult: String,
    val verifyResultName: String
)
