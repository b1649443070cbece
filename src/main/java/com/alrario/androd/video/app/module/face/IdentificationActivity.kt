/*
 * Lets the user photograph the front of an ID card, upload it and then request OCR on it. Tapping
 * the add image clears any stored image key, checks camera and storage permissions and opens the
 * IDCardCamera capture screen. onActivityResult receives the photo path, shows the bitmap and
 * passes the file to the view model's upload. The upload stores an image key in Preference, and
 * the next button needs both that key and the local path before it calls OCR.
 * onRequestPermissionsResult opens the camera once every permission is granted, or offers the app
 * settings page.
 */
package com.alrario.androd.video.app.module.face

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.common.extension.xToastLongSafe
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.model.IdCardOcrParamBean
import com.alrario.androd.video.app.module.login.LoginActivity
import com.wildma.idcardcamera.camera.IDCardCamera
import com.wildma.idcardcamera.utils.FileUtils
import com.wildma.idcardcamera.utils.PermissionUtils

class IdentificationActivity : BaseVMActivity<IdentificationViewModel>() {

    /**
     * Path of the last captured front image. It is set in onActivityResult and checked by the next
     * button.
     */
    private var frontIdPath: String? = null

    /**
     * Keeps the settings dialog to one per permission result. It is cleared after a dialog is
     * shown and set back to true when the callback ends.
     */
    private var isToast = true

    override fun createViewModel(): IdentificationViewModel =
        ViewModelProvider(this)[IdentificationViewModel::class.java]

    override fun setLayoutId(): Int = R.layout.activity_identification

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "身份证识别"
        // Back navigation starts LoginActivity instead of only closing this screen. On API 21 and
        // above finishAfterTransition lets the exit transition run, and older versions fall back
        // to finish.
        findViewById<Toolbar>(R.id.toolbar_bar).setNavigationOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(Intent(this, LoginActivity::class.java))
                finishAfterTransition()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // The OCR request waits for both the local photo and the image key that uploadFile
            // stores.
            val imageKey = Preference.decodeString("idCardImageKey")
            // If a photo exists but its upload has not succeeded yet, or has failed, the key is
            // still empty, so the toast is shown and no OCR request is sent.
            if (TextUtils.isEmpty(frontIdPath) || TextUtils.isEmpty(imageKey)) {
                xToastLongSafe("请上传身份证头像面")
                return@setOnClickListener
            }
            mViewModel.idCardOcr(IdCardOcrParamBean(imageKey))
        }
        findViewById<ImageView>(R.id.iv_id_front_add).setOnClickListener {
            // The old key is removed before a new capture, so the next button cannot send OCR for
            // an earlier photo while the new upload is still running.
            Preference.removeKey("idCardImageKey")
            // Request code 18 asks for all three permissions. When this returns false the camera
            // is not opened here; onRequestPermissionsResult opens it once every permission is
            // granted.
            val hasPermission = PermissionUtils.checkPermissionFirst(
                this, 18, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            )
            if (hasPermission) {
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //身份证信息
        if (resultCode == IDCardCamera.RESULT_CODE) {
            frontIdPath = IDCardCamera.getImagePath(data)
            if (!TextUtils.isEmpty(frontIdPath)) {
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {
                    findViewById<ImageView>(R.id.iv_id_front).setImageBitmap(BitmapFactory.decodeFile(frontIdPath))
                    // The upload is asynchronous. idCardImageKey is written only in its success
                    // callback.
                    mViewModel.uploadFile(FileUtils.getFileByPath(frontIdPath))
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val length = permissions.size
        var isPermissions = true
        // Any single denial makes isPermissions false. Example: camera granted but storage denied
        // means the camera stays closed.
        for (i in 0 until length) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // 当用户一直没有提示，或者系统默认不提示需要给用户提示跳转到权限页面设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]) && isToast) {// 不允许
                    // The dialog's positive button opens this app's details page in system
                    // settings, where the user can grant the permissions by hand.
                    AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("由于用户选择了不再提示按钮，或者系统默认不再提示，需要获取相关权限，是否跳转到手动授权页？")
                        .setPositiveButton(
                            "是"
                        ) { dialog, which ->
                            //手动开启权限
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data =
                                Uri.fromParts("package", applicationContext.packageName, null)
                            startActivity(intent)
                            dialog.dismiss()
                        }
                        .setNegativeButton("否") { dialog, which -> dialog.dismiss() }
                        .create()
                        .show()
                    isToast = false
                }
                isPermissions = false
            }
        }

        // Reset here so the next permission result can show the dialog again.
        isToast = true

        if (isPermissions) {
            IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限")
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许")
        }
    }

}
