/*
 * Drives phone-number login with an SMS code through LoginViewModel. Tapping the get-code text
 * sends a code. The view model's sendCodeStatus then starts a 60-second countdown that keeps the
 * text unclickable until it finishes. The login button checks the phone and code and asks for
 * camera and microphone permissions, and it calls doLogin only once they are granted. If they are
 * refused, a dialog points the user to the app's system settings.
 */
package com.alrario.androd.video.app.module.login

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.common.extension.setSingleClickListener
import com.alrario.androd.common.extension.xToastShortSafe
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.module.ServiceTipActivity
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseVMActivity<LoginViewModel>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun createViewModel(): LoginViewModel {
        return ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    // Each handler reads the text fields at tap time, so edits made after the countdown starts
    // still apply to the next login.
    override fun initView(savedInstanceState: Bundle?) {
        tv_get_code.setOnClickListener {
            val phone = et_name.text.toString()
            if (TextUtils.isEmpty(phone)) {
                xToastShortSafe("请输入用户手机号")
                return@setOnClickListener
            }
            // The countdown is not started here; it starts only when the view model emits on
            // sendCodeStatus, so a failed send leaves the button usable.
            mViewModel.sendVerifyCode(phone)
        }
        // The 1000 ms argument keeps a quick double tap from starting two permission requests and
        // logins.
        bt_login.setSingleClickListener(1000) {
            val phone = et_name.text.toString()
            val code = et_token.text.toString()
            if (TextUtils.isEmpty(phone)) {
                xToastShortSafe("请输入用户手机号")
                return@setSingleClickListener
            }
            if (TextUtils.isEmpty(code)) {
                xToastShortSafe("请输入验证码")
                return@setSingleClickListener
            }
            // Only the length is checked, so any six characters pass, for example "12ab56".
            if (code.length != 6) {
                xToastShortSafe("验证码格式不合法")
                return@setSingleClickListener
            }
            // Login happens inside the permission callback, not here.
            requestPermission(phone, code)
        }
        tv_login_tip.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_login_tip.setOnClickListener {

            // The time is recorded even when a tap is ignored. Taps at 0 ms and 1500 ms open the
            // page once, and the next tap must come after 3500 ms.
            if (System.currentTimeMillis() - mLastTime > 2000){
                startActivity(Intent(this@LoginActivity.getInstance(),ServiceTipActivity::class.java))
            }
            mLastTime = System.currentTimeMillis()

        }


    }

    override fun initData() {
        super.initData()
        // Each emission restarts the countdown and disables the get-code text until onFinish turns
        // it back on.
        mViewModel.sendCodeStatus.observe(this, Observer<String> {
            myTimeCount.start()
            tv_get_code.isClickable = false
        })
    }

    // Built on first use, so no timer exists until a code send succeeds.
    private val myTimeCount: TimeCount by lazy {
        TimeCount()
    }



    // Runs for 60000 ms and ticks every 1000 ms, showing the seconds left in place of the get-code
    // label.
    inner class TimeCount : CountDownTimer(60000, 1000) {

        override fun onFinish() {
            tv_get_code.text = "获取验证码"
            tv_get_code.isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 59400 ms left shows "59s".
            tv_get_code.text = (millisUntilFinished / 1000).toString() + "s"
        }

    }

    override fun onDestroy() {
        // Cancelling first stops further ticks from writing to this activity's views after it is
        // destroyed.
        myTimeCount.cancel()
        super.onDestroy()
    }



    // Asks for CAMERA and RECORD_AUDIO at runtime. A rationale dialog can resume the request, a
    // grant triggers doLogin with the given phone and code, and a denial opens the settings
    // dialog.
    fun requestPermission(phone: String, code: String) {
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
            .rationale { context, permissions, executor ->
                val permissionName =
                    if ((permissions[0] != Manifest.permission.CAMERA && permissions[0] != Manifest.permission.RECORD_AUDIO)) permissions[0] else "音视频录制权限"
                // If the first permission is camera or audio, the message uses a combined
                // audio-video label; otherwise it shows the raw permission name. "申请" continues
                // the request through executor, while "禁止" goes straight to the settings dialog
                // without asking again.
                AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("这里需要申请${permissionName},点击禁止按钮会影响到视频通话功能的正常使用")
                    .setPositiveButton("申请") { dialog, which ->
                        executor.execute()
                        dialog.dismiss()
                    }
                    .setNegativeButton("禁止") { dialog, which ->
                        showDeniedDialog()
                    }
                    .setCancelable(false)
                    .create()
                    .show()
            }
            .onGranted { data ->
                mViewModel.doLogin(phone, code)
            }
            .onDenied { data ->
                if (AndPermission.hasAlwaysDeniedPermission(this@LoginActivity, data)) {
                    showDeniedDialog()
                } else {
                    showDeniedDialog()
                    Toast.makeText(this@LoginActivity, "开启权限失败", Toast.LENGTH_SHORT).show()
                }
            }
            .start()
    }

    // The dialog is not cancelable, so the user must pick one button: open the app's system
    // settings or dismiss it with a toast.
    fun showDeniedDialog() {
        AlertDialog.Builder(this@LoginActivity)
            .setTitle("权限获取失败")
            .setMessage("没有相机或麦克风权限视频通话功能无法正常使用，是否进入应用设置中进行权限设置!")
            .setPositiveButton("好的") { dialog, which ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with this app's package name opens this app's own details
                // page.
                intent.data = Uri.fromParts("package", applicationContext.packageName, null)
                startActivity(intent)
            }
            .setNegativeButton("取消") { dialog, which ->
                Toast.makeText(this@LoginActivity,"未设置相机或麦克风权限，无法正常使用",Toast.LENGTH_SHORT).show()
            }
            .setCancelable(false)
            .create()
            .show()
    }

        //使用if判断来预判是否有权限
       private fun checkPermission(): Boolean {
            // Returns true only when all four permissions (audio, camera, and external storage
            // write and read) are already granted to this package, and it never prompts the user.
            val pm: PackageManager = packageManager
            val audioPerm: Boolean = pm.checkPermission(
                Manifest.permission.RECORD_AUDIO,
                applicationContext.packageName
            ) == PackageManager.PERMISSION_GRANTED
            val cameraPerm: Boolean = pm.checkPermission(
                Manifest.permission.CAMERA,
                applicationContext.packageName
            ) == PackageManager.PERMISSION_GRANTED
            val writePerm: Boolean = pm.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                applicationContext.packageName
            ) == PackageManager.PERMISSION_GRANTED
            val readPerm: Boolean = pm.checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                applicationContext.packageName
            ) == PackageManager.PERMISSION_GRANTED
            return (cameraPerm
                    && audioPerm
                    && writePerm
                    && readPerm)
        }

    // Time in milliseconds of the last tap on the service tip; 0 lets the first tap through.
    private var mLastTime:Long = 0

}
