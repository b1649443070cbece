/*
 * Lets the user photograph both sides of an ID card with an ID-card camera library and previews
 * each capture. Each button opens the camera with that side's type. onActivityResult gets the same
 * type back as the request code and uses it to choose which ImageView shows the decoded file.
 */
package com.alrario.androd.video.app.module.face

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.video.app.R
import com.wildma.idcardcamera.camera.IDCardCamera

class FaceIdCardActivity : BaseVMActivity<FaceIdCardViewModel>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_face_idcard
    }

    override fun createViewModel(): FaceIdCardViewModel {
        return ViewModelProvider(this).get(FaceIdCardViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.im01).setOnClickListener {
            // The side constant passed here returns as requestCode in onActivityResult, which is
            // how front and back results are told apart.
            IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
        }
        findViewById<Button>(R.id.im02).setOnClickListener {
            IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_BACK)
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the camera library's own result code is handled; a cancel or any other result
        // leaves both previews unchanged.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            //获取图片路径，显示图片
            val path = IDCardCamera.getImagePath(data)
            // An empty or null path skips decoding, so a capture that returned no file shows
            // nothing new.
            if (!TextUtils.isEmpty(path)) {
                when (requestCode) {
                    IDCardCamera.TYPE_IDCARD_FRONT -> //显示正面照片
                        findViewById<ImageView>(R.id.my_idcard_front).setImageBitmap(BitmapFactory.decodeFile(path))
                    IDCardCamera.TYPE_IDCARD_BACK -> //显示反面照片
                        findViewById<ImageView>(R.id.my_idcard_back).setImageBitmap(BitmapFactory.decodeFile(path))
                }
            }
        }
    }
}
