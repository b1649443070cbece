// Stand-ins for IDCardCamera's helpers (com.wildma.idcardcamera.utils).
package com.wildma.idcardcamera.utils

import android.app.Activity
import android.content.pm.PackageManager
import java.io.File

object FileUtils {

    @JvmStatic
    fun getFileByPath(filePath: String?) = File(filePath.orEmpty())
}

object PermissionUtils {

    /**
     * True when every permission is granted; else asks for the missing ones with requestCode.
     */
    @JvmStatic
    fun checkPermissionFirst(activity: Activity, requestCode: Int, permissions: Array<String>): Boolean {
        val missing = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        activity.requestPermissions(missing.toTypedArray(), requestCode)
        return false
    }
}
