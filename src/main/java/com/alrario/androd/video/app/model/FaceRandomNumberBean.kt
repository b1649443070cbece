/*
 * Holds a random number and a token paired with it, both as strings.
 */
package com.alrario.androd.video.app.model

data class FaceRandomNumberBean(
    val randomNumber: String,
    val tokenRandomNumber: String
)
