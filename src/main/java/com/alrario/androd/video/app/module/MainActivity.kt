/*
 * Hosts a two-tab screen that swaps a video fragment and a mine fragment in mainFrame by hiding
 * and showing them rather than replacing them, with lastFragment and mLastIndex tracking the
 * current tab. initView asks at runtime for camera and microphone permission, sets a dark status
 * bar font and selects the video tab, and initListener sends both tab views through the same
 * selectedTab path. initData watches the token status to log out, then signs in to the NIM
 * AuthService with stored credentials and saves the returned LoginInfo in ConfigParams and
 * VideoConfigHelp. Back needs two presses within two seconds before ActivityLifeTools.finishAll is
 * called.
 */
package com.alrario.androd.video.app.module

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.alrario.androd.common.base.BaseActivity
import com.alrario.androd.common.extension.getTokenStatus
import com.alrario.androd.common.extension.xToastShortSafe
import com.alrario.androd.common.tools.ActivityLifeTools
import com.alrario.androd.common.tools.xLog
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.config.VideoConfigHelp
import com.alrario.androd.video.app.module.mine.MineFragment
import com.alrario.androd.video.app.module.video.VideoFragment
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<Any>() {

    // Built only on first access, so each tab fragment is created once and the same instance is
    // reused on every switch.
    private val videoFragment by lazy {
        VideoFragment.newInstance()
    }

    private val mineFragment by lazy {
        MineFragment.newInstance()
    }

    // Tab ids passed to selectedTab; neither equals the initial mLastIndex of 0, so the first
    // selection always runs.
    private val FRAGMENT_VIDEO = 1
    private val FRAGMENT_MINE = 2

    // Fragment shown by the previous switch; it is null until the first tab is added, so the first
    // switch hides nothing.
    private var lastFragment: Fragment? = null
    private var mLastIndex = 0

    // Back-press window in milliseconds; touchTime records when the warning toast was last shown
    // and starts at 0.
    private val waitTime = 2000L
    private var touchTime = 0L

    override fun setLayoutId(): Int = R.layout.activity_main

    // The permission request is started first, and its dialogs and callbacks arrive later,
    // separately from the tab selection below.
    override fun initView(savedInstanceState: Bundle?) {
        //运行过程中动态请求权限
        requestPermission()

        ImmersionBar.with(getMActivity())
            .statusBarDarkFont(true)
            .init()
        //切换至对话
        selectedTab(FRAGMENT_VIDEO)
    }

    override fun initData() {
        super.initData()

        //登录状态监听
        getTokenStatus().observe(this, Observer {
            // Only a true value from the token status triggers ConfigParams.logout; false is
            // ignored.
            if (it) {
                ConfigParams.logout()
            }
        })


        // Throws a NullPointerException if ConfigParams holds no stored NIM login info, so this
        // screen needs it saved before initData runs.
        val dyinfo = ConfigParams.getDyLoginInfo()!!
        val loginInfo = LoginInfo(dyinfo.account, dyinfo.token)

        // The login runs asynchronously and reports back through the callback set on the returned
        // future.
        val loginRequest: AbortableFuture<LoginInfo> = NIMClient.getService(AuthService::class.java).login(loginInfo)
        loginRequest.setCallback(object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                // The LoginInfo returned on success is stored in both ConfigParams and
                // VideoConfigHelp.
                ConfigParams.setUserInfo(param)
                VideoConfigHelp.setUserInfo(param)
            }

            override fun onFailed(code: Int) {
                // The failure code is only logged; the user sees a fixed login-failed toast.
                xLog.d(code)
                xToastShortSafe("登录失败")
            }

            override fun onException(exception: Throwable) {
                xLog.d(exception.message.toString())
                // The exception message is shown as is, and it reads as "null" when absent,
                // because toString is applied to a nullable String.
                xToastShortSafe(exception.message.toString())
            }

        })
    }

    override fun initListener() {
        super.initListener()
        lin_video.setOnClickListener {
            selectedTab(FRAGMENT_VIDEO)
        }
        lin_me.setOnClickListener {
            selectedTab(FRAGMENT_MINE)
        }
    }

    // Example: tapping mine while on video moves mLastIndex from 1 to 2, clears both highlights,
    // selects lin_me and hides videoFragment before adding or showing mineFragment.
    private fun selectedTab(index: Int) {
        // Repeat taps on the current tab return early, so no empty transaction is committed.
        if (mLastIndex == index)
            return
        mLastIndex = index

        clearSelectedTab()
        when (index) {
            FRAGMENT_VIDEO -> {
                lin_video.isSelected = true
                // commitAllowingStateLoss lets the switch commit even after the activity state is
                // saved, but then that change is not restored.
                switchSelectedFragment(videoFragment, "video").commitAllowingStateLoss()
            }
            FRAGMENT_MINE -> {
                lin_me.isSelected = true
                switchSelectedFragment(mineFragment, "mine").commitAllowingStateLoss()
            }
        }
    }

    // Clears both highlights so only the tab selectedTab marks next stays selected.
    private fun clearSelectedTab() {
        if (lin_video != null)
            lin_video.isSelected = false
        if (lin_me != null)
            lin_me.isSelected = false
    }

    // Builds the transaction and leaves the commit to the caller. A fragment not yet added goes
    // into mainFrame under its tag after the previous one is hidden. An already added fragment is
    // shown again while the previous one is hidden, so both stay alive.
    private fun switchSelectedFragment(willShow: Fragment, tag: String): FragmentTransaction {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (!willShow.isAdded) {
            if (lastFragment != null)
                fragmentTransaction.hide(lastFragment!!)
            // Skips the add when the manager already holds a fragment under this tag, so no second
            // fragment gets the same tag.
            if (supportFragmentManager.findFragmentByTag(tag) == null)
                fragmentTransaction.add(
                    R.id.mainFrame,
                    willShow,
                    tag
                )
        } else {
            if (lastFragment != null)
                fragmentTransaction.hide(lastFragment!!).show(willShow)
        }
        // Recorded before the caller commits, so the next switch knows which fragment to hide.
        lastFragment = willShow
        return fragmentTransaction
    }

    // touchTime starts at 0, so the first press always shows the toast. Example: a press at t and
    // another at t+1500 ms calls finishAll, while one at t+2500 ms only shows the toast again and
    // restarts the window. super is not called.
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - touchTime >= waitTime) {
            xToastShortSafe("再按一次退出")
            touchTime = currentTime
        } else {
            ActivityLifeTools.finishAll()
        }
    }

    /**
     * 运行过程中动态请求权限
     */
    private fun requestPermission() {
        val cameraPermission = Manifest.permission.CAMERA
        val audioPermission = Manifest.permission.RECORD_AUDIO
        // Requests camera and microphone together; the rationale, granted and denied callbacks
        // below handle the outcome.
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(cameraPermission, audioPermission))//请求相机权限和录音权限
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context?,
                    data: List<String>,
                    executor: RequestExecutor
                ) {
                    // Only the first permission in the list picks the label, and both requested
                    // permissions map to the same combined audio/video wording.
                    var permission = data[0]
                    when (permission) {
                        cameraPermission, audioPermission -> {
                            permission = "音视频录制权限"
                        }
                        else -> {
                            permission = data[0]
                        }
                    }

                    // The dialog cannot be cancelled, so the user must choose: the apply button
                    // resumes the request through executor, and the deny button opens
                    // showDeniedDialog without resuming it.
                    AlertDialog.Builder(context)
                        .setTitle("权限申请")
                        .setMessage("这里需要申请${permission},点击禁止按钮会影响到视频通话功能的正常使用")
                        .setPositiveButton(
                            "申请"
                        ) { dialog, _ ->
                            // 如果用户继续：必须调用执行
                            executor.execute()
                            dialog.dismiss()
                        }
                        .setNegativeButton("禁止") { dialog, which -> showDeniedDialog() }
                        .setCancelable(false)
                        .create()
                        .show()
                }
            })
            .onGranted(object : Action<List<String>> {
                override fun onAction(permission: List<String>) {

                    Toast.makeText(this@MainActivity, "权限已开启，视频通话功能可以正常使用", Toast.LENGTH_SHORT)
                        .show()
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    // Both branches show the settings dialog; only a plain denial also shows the
                    // failure toast.
                    if (AndPermission.hasAlwaysDeniedPermission(this@MainActivity, permissions)) {
                        // 这些权限被用户设为“不再询问”,此时去提示用户开启权限,指引用户到设置中去打开权限！！！！
                        showDeniedDialog()
                    } else {
                        // 此处只是被拒绝而已，不是“不再询问”
                        showDeniedDialog()
                        Toast.makeText(this@MainActivity, "开启权限失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
            .start()
    }

    // Offers to open this app's system settings page so the permissions can be granted there;
    // cancel only shows a warning toast.
    private fun showDeniedDialog() {
        AlertDialog.Builder(this)
            .setTitle("权限获取失败")
            .setMessage(
                "没有相机或麦克风权限视频通话功能无法正常使用，是否进入应用设置中进行权限设置!"
            )
            .setPositiveButton(
                "好的"
            ) { dialog, which ->
                // 跳转到 设置当前应用的手机页面
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package URI with this app's package name makes
                // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page.
                intent.data = Uri.fromParts("package", applicationContext.packageName, null)
                startActivity(intent)
            }
            .setNegativeButton(
                "取消"
            ) { dialog, which ->
                Toast.makeText(
                    this@MainActivity,
                    "视频通话功能将不能正常使用",
                    Toast.LENGTH_SHORT
                ).show()
            }
            .setCancelable(false)
            .create()
            .show()
    }
}
