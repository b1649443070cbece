package com.alrario.androd.common.tools

import android.util.Log

/**
 * Logs to android.util.Log under one tag.
 */
object xLog {

    private const val TAG = "xLog"

    fun d(msg: Any) {
        Log.d(TAG, msg.toString())
    }

    fun e(msg: Any) {
        Log.e(TAG, msg.toString())
    }
}
