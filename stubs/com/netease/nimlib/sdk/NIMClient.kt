// Stand-in for the NIM SDK's client (com.netease.nimlib.sdk), a sign-in and call cloud that is
// not rebuilt here: it keeps what the app hands it and serves the AuthService stand-in.
package com.netease.nimlib.sdk

import android.content.Context
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo

object NIMClient {

    var loginInfo: LoginInfo? = null
        private set
    var options: SDKOptions? = null
        private set

    private val authService = object : AuthService {
        override fun login(info: LoginInfo): AbortableFuture<LoginInfo> {
            loginInfo = info
            return object : AbortableFuture<LoginInfo> {
                override fun setCallback(callback: RequestCallback<LoginInfo>) {
                    callback.onSuccess(info)
                }
            }
        }

        override fun logout() {
            loginInfo = null
        }
    }

    @JvmStatic
    fun init(context: Context, info: LoginInfo?, options: SDKOptions?) {
        loginInfo = info
        this.options = options
    }

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T = clazz.cast(authService)!!
}
