// Stand-in for the MMKV key-value store (com.tencent:mmkv), whose native library can't load on
// the JVM: the same calls, kept in Android's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val mmapID: String) {

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            // The path matches MMKV's default root, but unlike MMKV this stub writes nothing
            // there. Values go to SharedPreferences files named after the mmap ID.
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV("mmkv.default")
    }

    /** Looked up on each call, in the context that initialize was last given. */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(mmapID, Context.MODE_PRIVATE)

    private fun put(block: SharedPreferences.Editor.() -> Unit): Boolean = preferences.edit().apply(block).commit()

    fun encode(key: String, value: Boolean) = put { putBoolean(key, value) }

    fun encode(key: String, value: Int) = put { putInt(key, value) }

    fun encode(key: String, value: Long) = put { putLong(key, value) }

    fun encode(key: String, value: Float) = put { putFloat(key, value) }

    fun encode(key: String, value: Double) = put { putLong(key, value.toRawBits()) }

    fun encode(key: String, value: String?) = put { putString(key, value) }

    fun encode(key: String, value: ByteArray?) = put { putString(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) }) }

    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return encode(key, null as ByteArray?)
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return encode(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun decodeBool(key: String) = decodeBool(key, false)

    fun decodeBool(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun decodeInt(key: String) = decodeInt(key, 0)

    fun decodeInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    fun decodeLong(key: String) = decodeLong(key, 0L)

    fun decodeLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    fun decodeFloat(key: String) = decodeFloat(key, 0f)

    fun decodeFloat(key: String, defaultValue: Float) = preferences.getFloat(key, defaultValue)

    fun decodeDouble(key: String) = decodeDouble(key, 0.0)

    fun decodeDouble(key: String, defaultValue: Double): Double =
        if (preferences.contains(key)) Double.fromBits(preferences.getLong(key, 0L)) else defaultValue

    fun decodeString(key: String): String? = preferences.getString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun decodeBytes(key: String): ByteArray? = decodeBytes(key, null)

    fun decodeBytes(key: String, defaultValue: ByteArray?): ByteArray? =
        preferences.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

    fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?): T? = decodeParcelable(key, tClass, null)

    fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?, defaultValue: T?): T? {
        val bytes = decodeBytes(key) ?: return defaultValue
        if (tClass == null) return defaultValue
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun removeValueForKey(key: String) {
        put { remove(key) }
    }

    fun clearAll() {
        put { clear() }
    }
}
