/*
 * Sets up the NIM messaging client and its audio/video call kit at application start. initVideo
 * passes the stored LoginInfo from ConfigParams and an SDKOptions built by options into
 * NIMClient.init. Then, only in the main process, it configures AVChatKit, registers the kit's
 * logout hook, and installs the current account and a user-info provider. setUserInfo is public,
 * so the account can be replaced after a later login. getConfig builds the status-bar notification
 * settings used by both the client options and the call kit.
 */
package com.alrario.androd.video.app.config

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Environment
import android.text.TextUtils
import com.alrario.androd.common.BaseApplication
import com.alrario.androd.common.tools.xLog
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.module.MainActivity
import com.alrario.androd.video.app.module.WelcomeActivity
import com.alrario.androd.video.app.module.login.DyUSerInfo
import com.lxj.xpopup.util.XPopupUtils
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.ActivityMgr
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nim.avchatkit.model.IUserInfoProvider
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.util.NIMUtil
import java.io.IOException

object VideoConfigHelp {

    fun initVideo(context: Application) {
        NIMClient.init(
            context, loginInfo(),
            options(context)
        )
        // NIMClient.init above runs in every process that calls initVideo, but the call-kit setup
        // below is limited to the main process.
        if (NIMUtil.isMainProcess(context)) {
            AVChatKit.setContext(context)
            initAVChatKit(context)
            setUserInfo(loginInfo())
        }
    }
    private fun loginInfo():LoginInfo? {
        return ConfigParams.getUserInfo()
    }
    private fun initAVChatKit(context: Application) {
        // The kit calls this when the account must sign in again. It delegates to
        // ConfigParams.logout, which clears stored login data and returns to the login screen.
        val avChatOptions: AVChatOptions = object : AVChatOptions() {
            override fun logout(context: Context) {
                ConfigParams.logout()
                xLog.d("注销账号，需要重新登录")
            }
        }
        avChatOptions.entranceActivity = WelcomeActivity::class.java
        avChatOptions.notificationIconRes = R.mipmap.icon

        ActivityMgr.INST.init(context)
        AVChatKit.init(avChatOptions)

        AVChatKit.setNotificationConfig(getConfig())
    }

    fun setUserInfo(param: LoginInfo?) {
        // With no stored login, the account is set to an empty string rather than left unset.
        AVChatKit.setAccount(param?.account ?: "")
        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(object : IUserInfoProvider() {

            // Every account gets a new DyUSerInfo; the display name is the account passed in.
            override fun getUserInfo(account: String): UserInfo {
                return DyUSerInfo()
            }

            override fun getUserDisplayName(account: String): String {
                return account
            }
        })
    }

    /**
     * 配置 APP 保存图片/语音/文件/log等数据的目录
     * 这里示例用SD卡的应用扩展存储目录
     */
    private fun options(context: Application): SDKOptions {
        val options = SDKOptions()

        // 如果将新消息通知提醒托管给 SDK 完成，需要添加以下配置。否则无需设置。
        options.statusBarNotificationConfig = getConfig()
        // 配置保存图片，文件，log 等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(BaseApplication.context) + "/nim"
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = XPopupUtils.getWindowWidth(context) / 2

        // 配置推送id
        val config = MixPushConfig()
        config.xmAppId="YOUR_XM_APP_ID"//小米推送
        config.xmAppKey="YOUR_XM_APP_KEY"//小米推送
        config.xmCertificateName="videoalias2"
        config.hwAppId="YOUR_HW_APP_ID"//华为推送
        config.hwCertificateName="videoalias5"
        config.vivoCertificateName="videoalias8"
        config.oppoAppId="YOUR_OPPO_APP_ID"//oppo推送
        config.oppoAppKey="YOUR_OPPO_APP_KEY"//oppo推送
        config.oppoAppSercet="YOUR_OPPO_APP_SECRET"//oppo推送
        config.oppoCertificateName="videoalias7"
        config.mzAppId="YOUR_MZ_APP_ID"//魅族权推送
        config.mzAppKey="YOUR_MZ_APP_KEY"//魅族权推送
        config.mzCertificateName="videoalias4"
        options.mixPushConfig=config

        return options
    }

    private fun getConfig(): StatusBarNotificationConfig {
        // Each call builds a fresh config object, so the SDK options and the call kit each get
        // their own instance.
        val config = StatusBarNotificationConfig()
        config.notificationEntrance = MainActivity::class.java
        config.notificationSmallIconId = R.drawable.ic_back
        // 呼吸灯配置
        config.ledARGB = Color.GREEN
        // The LED blinks 1000 ms on and 1500 ms off.
        config.ledOnMs = 1000
        config.ledOffMs = 1500
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg"
        return config
    }

    /**
     * Prefers the canonical path of the app's external cache directory. If that directory is null,
     * or resolving it throws IOException, the path stays null. The empty check then switches to
     * the external storage root plus a slash and the package name.
     */
    private fun getAppCacheDir(context: Context): String? {
        var storageRootPath: String? = null
        try {
            // SD卡应用扩展存储区
            if (context.externalCacheDir != null) {
                storageRootPath = context.externalCacheDir!!.canonicalPath
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(storageRootPath)) {
            // SD卡应用公共存储区
            storageRootPath = Environment.getExternalStorageDirectory().toString() + "/" + context.packageName
        }
        return storageRootPath
    }
}
