/*
 * Exposes the current user to the NIM SDK as a UserInfo: the avatar is always the app icon's
 * resource URI, while name and account both read the stored user's account, with name falling back
 * to a fixed placeholder and account to an empty string.
 */
package com.alrario.androd.video.app.module.login

import android.net.Uri
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.config.ConfigParams
import com.netease.nimlib.sdk.uinfo.model.UserInfo

class DyUSerInfo : UserInfo {

    override fun getAvatar(): String {
        return Uri.parse("android.resource://com.alrario.androd.video.app/${R.mipmap.icon}").toString()
    }

    override fun getName(): String {
        return ConfigParams.getUserInfo()?.account?:"示例会员"
    }

    override fun getAccount(): String {
        return ConfigParams.getUserInfo()?.account?:""
    }




}
