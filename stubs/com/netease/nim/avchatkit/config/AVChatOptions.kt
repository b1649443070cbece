// Stand-in for AVChatKit's options (com.netease.nim.avchatkit.config).
package com.netease.nim.avchatkit.config

import android.app.Activity
import android.content.Context

abstract class AVChatOptions {
    var entranceActivity: Class<out Activity>? = null
    var notificationIconRes = 0

    /**
     * Called when the call service asks the app to sign out.
     */
    open fun logout(context: Context) {}
}
