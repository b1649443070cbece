/*
 * Login result of four strings that can be packed into an Android Parcel, with the nested Creator
 * rebuilding it.
 */
package com.alrario.androd.video.app.model

import android.os.Parcel
import android.os.Parcelable

data class LoginBean(
    val account: String,
    val dyToken: String,
    val hasRealNameInfo: String,
    val token: String
) : Parcelable {

    /**
     * Fields are written in declaration order, and createFromParcel must read them back in that
     * same order or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(dyToken)
        parcel.writeString(hasRealNameInfo)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LoginBean> {
        override fun createFromParcel(parcel: Parcel): LoginBean {
            return LoginBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LoginBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginBean> = Creator()
    }

}
