// Stand-in for the NIM SDK's user profile (com.netease.nimlib.sdk.uinfo.model).
package com.netease.nimlib.sdk.uinfo.model

interface UserInfo {
    fun getAccount(): String?

    fun getName(): String?

    fun getAvatar(): String?
}
