// Stand-in for the AVChatKit video-call UI kit (com.netease.nim.avchatkit): the call screens are
// not rebuilt; it keeps what the app hands it so that it can be read back.
package com.netease.nim.avchatkit

import android.content.Context
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nim.avchatkit.model.IUserInfoProvider
import com.netease.nimlib.sdk.StatusBarNotificationConfig

object AVChatKit {
    private var context: Context? = null
    private var options: AVChatOptions? = null
    private var notificationConfig: StatusBarNotificationConfig? = null
    private var account: String? = null
    private var userInfoProvider: IUserInfoProvider? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext() = context

    fun init(options: AVChatOptions) {
        this.options = options
    }

    fun getAvChatOptions() = options

    fun setNotificationConfig(config: StatusBarNotificationConfig) {
        notificationConfig = config
    }

    fun getNotificationConfig() = notificationConfig

    fun setAccount(account: String) {
        this.account = account
    }

    fun getAccount() = account

    fun setUserInfoProvider(provider: IUserInfoProvider) {
        userInfoProvider = provider
    }

    fun getUserInfoProvider() = userInfoProvider
}

enum class ActivityMgr {
    INST;

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }
}
