package com.alrario.androd.video.app

import android.os.Build
import android.webkit.WebView

import com.alrario.androd.common.BaseApplication
import com.alrario.androd.video.app.config.VideoConfigHelp

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        VideoConfigHelp.initVideo(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, processes may not share one WebView data directory. A process-name
            // suffix gives each process its own, the same on every launch, and it must be set
            // before any WebView is created.
            WebView.setDataDirectorySuffix(getProcessName())
        }
    }
}
