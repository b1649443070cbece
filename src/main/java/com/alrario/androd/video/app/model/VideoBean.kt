/*
 * Immutable video entry record of certificate, type and status strings, plus an optional VideoInfo
 * list that is null by default.
 */
package com.alrario.androd.video.app.model

data class VideoBean(
    val businessCode: String,
    val certificateName: String,
    val certificateNo: String,
    val certificateType: String,
    val type: String,
    val typeDetail: String,
    val videoInfo: String,
    val videoStatus: String,
    val videoInfoList: List<VideoInfo>? = null
)
