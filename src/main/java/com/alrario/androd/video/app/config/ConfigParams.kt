/*
 * Stores two login records in Preference as parcelables under separate keys: a LoginBean and a NIM
 * LoginInfo. logout clears both. Both getters have nullable return types, so callers must handle a
 * missing record.
 */
package com.alrario.androd.video.app.config

import android.content.Intent
import com.alrario.androd.common.extension.xToastShortSafe
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.common.tools.ActivityLifeTools
import com.alrario.androd.video.app.model.LoginBean
import com.alrario.androd.video.app.module.login.LoginActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo

class ConfigParams {
    companion object {
        private const val USER_INFO_KEY = "com.alrario.androd.video.app.user.info.key"
        private const val USER_DY_KEY = "com.alrario.androd.video.app.dy.user.info.key"

        fun getDyLoginInfo(): LoginBean? {
            return Preference.decodeParcelable(
                USER_DY_KEY,
                LoginBean::class.java
            )
        }

        fun setDyLoginInfo(bean: LoginBean) {
            Preference.encodeParcelable(USER_DY_KEY, bean)
        }

        /**
         * 用户信息
         */
        fun setUserInfo(bean: LoginInfo) {
            Preference.encodeParcelable(USER_INFO_KEY, bean)
        }

        /**
         * 用户信息
         */
        fun getUserInfo(): LoginInfo? {
            return Preference.decodeParcelable(
                USER_INFO_KEY,
                LoginInfo::class.java
            )
        }

        /**
         * Order matters here. The NIM session is ended and both stored records are removed before
         * the login screen starts, so the new screen finds no saved LoginInfo. That screen is
         * launched from the current top activity, which is then finished.
         */
        fun logout() {
            NIMClient.getService(AuthService::class.java).logout()
            Preference.removeKey(USER_INFO_KEY)
            Preference.removeKey(USER_DY_KEY)
            xToastShortSafe("成功退出")
            val activity = ActivityLifeTools.topActivity
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }
    }
}
