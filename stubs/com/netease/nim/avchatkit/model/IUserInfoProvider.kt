// Stand-in for AVChatKit's user profile source (com.netease.nim.avchatkit.model).
package com.netease.nim.avchatkit.model

import com.netease.nimlib.sdk.uinfo.model.UserInfo

abstract class IUserInfoProvider {
    abstract fun getUserInfo(account: String): UserInfo

    abstract fun getUserDisplayName(account: String): String
}
