/*
 * Camera screen in the face flow. Its close icon returns to identity checking. Like the ID-card
 * screen, it shows an ID-card camera result in the front or back image view chosen by request
 * code. The view fields, type and toast flag keep their initial values, since nothing in this
 * class assigns them.
 */
package com.alrario.androd.video.app.module.face

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.video.app.R
import com.wildma.idcardcamera.camera.CameraPreview
import com.wildma.idcardcamera.camera.IDCardCamera
import com.wildma.idcardcamera.cropper.CropImageView

import android.view.View

class FaceVideoActivity : BaseVMActivity<FaceVideoViewModel>() {

    private var mFlCameraOption: FrameLayout? = null
    private var mLlCameraOption: View? = null
    private var mCameraPreview: CameraPreview? = null
    private var mLlCameraCropContainer: View? = null
    private var mViewCameraCropLeft: View? = null
    private var mViewCameraCropBottom: TextView? = null
    private var mCropImageView: CropImageView? = null
    private var mLlCameraResult: View? = null

    private var mIvCameraFlash: ImageView? = null
    private var mIvCameraCrop: ImageView? = null

    private var mType = 0

    private val isToast = true

    override fun createViewModel(): FaceVideoViewModel {
        return ViewModelProvider(this).get(FaceVideoViewModel::class.java)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_face_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The same close action is registered again in initListener. Whichever registration runs
        // last replaces the other, so the button has one handler with the same effect either way.
        findViewById<ImageView>(R.id.iv_camera_close).setOnClickListener {
            startActivity(Intent(getInstance(), IdentificationActivity::class.java))
        }
    }

    /**
     * This repeats the initView listener on the same view. Both lambdas open identity checking
     * without finishing this screen, so the camera screen remains on the back stack.
     */
    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_camera_close).setOnClickListener {
            startActivity(Intent(getInstance(), IdentificationActivity::class.java))
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying the camera library's result code are handled; anything else, such
        // as a cancel, leaves both images as they were.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            //获取图片路径，显示图片
            val path = IDCardCamera.getImagePath(data)
            // An empty or null path means no image file came back, so decoding is skipped
            // entirely.
            if (!TextUtils.isEmpty(path)) {
                // The request code is the side type the camera was opened with. A front code fills
                // my_idcard_front, a back code fills my_idcard_back, and any other code is
                // ignored.
                when (requestCode) {
                    IDCardCamera.TYPE_IDCARD_FRONT ->                         //显示正面照片
                        findViewById<ImageView>(R.id.my_idcard_front).setImageBitmap(BitmapFactory.decodeFile(path))
                    IDCardCamera.TYPE_IDCARD_BACK ->                         //显示反面照片
                        findViewById<ImageView>(R.id.my_idcard_back).setImageBitmap(BitmapFactory.decodeFile(path))
                }
            }
        }

    }
}
