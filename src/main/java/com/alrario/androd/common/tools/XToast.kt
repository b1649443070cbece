package com.alrario.androd.common.tools

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alrario.androd.common.BaseApplication

/**
 * Toasts that may be asked for from any thread; they show on the main thread.
 */
object XToast {

    fun showShortSafe(text: String?) {
        show(text, Toast.LENGTH_SHORT)
    }

    fun showLongSafe(text: String?) {
        show(text, Toast.LENGTH_LONG)
    }

    private fun show(text: String?, duration: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.context, text, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post { show(text, duration) }
        }
    }
}
