/*
 * Holds a nullable priority plus name and value strings, defaulting to null and empty.
 */
package com.alrario.androd.video.app.model

class VideoInfo {
    val priority: Int? = null
    val name: String = ""
    val value: String = ""
}
