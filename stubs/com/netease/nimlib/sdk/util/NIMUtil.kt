// Stand-in for the NIM SDK's process check (com.netease.nimlib.sdk.util).
package com.netease.nimlib.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object NIMUtil {

    /**
     * True when this process carries the package's own name (not a ":remote" one).
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }
        return process == null || process.processName == context.packageName
    }
}
