/*
 * Shows and hides the soft keyboard through InputMethodManager, fetched from the activity or the
 * application. If the service lookup does not yield an InputMethodManager, each method silently
 * does nothing.
 */
package com.alrario.androd.common.tools

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alrario.androd.common.BaseApplication

object KeyboardUtils {
    /**
     * 1.显示键盘
     */
    fun showSoftInput(activity: Activity) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            it.showSoftInput(
                activity.currentFocus ?: View(activity),
                InputMethodManager.SHOW_FORCED
            )
        }
    }

    /** 1.显示键盘 */
    fun showSoftInput(view: View) {
        (BaseApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            // The view must be focusable and hold focus before the input method accepts it as the
            // target, otherwise showSoftInput is ignored.
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            it.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * 2.隐藏键盘
     */
    fun hideSoftInput(activity: Activity) {
        (BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            // Only the window token matters here; a freshly made View is unattached, so its token
            // is null when nothing has focus.
            it.hideSoftInputFromWindow(
                (activity.currentFocus ?: View(activity)).windowToken,
                0
            )
        }
    }

    fun hideSoftInput(view: View) {
        (BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            it.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
