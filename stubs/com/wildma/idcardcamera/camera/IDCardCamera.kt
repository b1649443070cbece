// Stand-in for IDCardCamera (com.wildma.idcardcamera.camera); the camera is a device: it asks
// for a picture for a result, with the card side as the request code, and reads the path back.
package com.wildma.idcardcamera.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.SurfaceView

class IDCardCamera private constructor(private val activity: Activity) {

    fun openCamera(type: Int) {
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(TAKE_TYPE, type), type)
    }

    companion object {
        const val TYPE_IDCARD_FRONT = 1
        const val TYPE_IDCARD_BACK = 2
        const val RESULT_CODE = 17
        const val TAKE_TYPE = "take_type"
        const val IMAGE_PATH = "image_path"

        @JvmStatic
        fun create(activity: Activity) = IDCardCamera(activity)

        @JvmStatic
        fun getImagePath(data: Intent?): String? = data?.getStringExtra(IMAGE_PATH)
    }
}

/**
 * Stand-in for the camera's preview surface.
 */
class CameraPreview(context: Context) : SurfaceView(context)
