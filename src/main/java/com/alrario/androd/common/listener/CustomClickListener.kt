package com.alrario.androd.common.listener

import android.view.View

/**
 * Runs onSingleClick at most once per interval (in ms); clicks inside the interval are dropped.
 */
abstract class CustomClickListener(private val interval: Long) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > interval) {
            lastClickTime = current
            onSingleClick(v)
        }
    }
}
