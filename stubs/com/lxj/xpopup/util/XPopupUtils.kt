// Stand-in for XPopup's helper (com.lxj.xpopup.util): the window width from the display.
package com.lxj.xpopup.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object XPopupUtils {

    @JvmStatic
    fun getWindowWidth(context: Context): Int {
        val size = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(size)
        return size.x
    }
}
