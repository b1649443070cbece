// Stand-in for the NIM SDK's sign-in service and login (com.netease.nimlib.sdk.auth).
package com.netease.nimlib.sdk.auth

import android.os.Parcel
import android.os.Parcelable
import com.netease.nimlib.sdk.AbortableFuture

/**
 * Declares only login and logout; the NIM SDK's AuthService has further calls.
 */
interface AuthService {
    fun login(info: LoginInfo): AbortableFuture<LoginInfo>

    fun logout()
}

class LoginInfo(val account: String, val token: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(token)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginInfo> {
            override fun createFromParcel(parcel: Parcel) = LoginInfo(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<LoginInfo>(size)
        }
    }
}
