// Stand-in for IDCardCamera's crop view (com.wildma.idcardcamera.cropper).
package com.wildma.idcardcamera.cropper

import android.content.Context
import android.widget.FrameLayout

class CropImageView(context: Context) : FrameLayout(context)
