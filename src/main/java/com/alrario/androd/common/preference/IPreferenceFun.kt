/*
 * Defines the key-value storage contract used by the preference classes. Typed encode calls write
 * a value under a string key. Typed decode calls read it back, either with the backend's own
 * fallback or with a default supplied by the caller. removeKey and clearAll delete entries, and
 * the implementations shown expect initFun to run before any read or write.
 */
package com.alrario.androd.common.preference

import android.os.Parcelable

interface IPreferenceFun {

    /**
     * Prepares the backing store; in the shown implementations it must run before the first encode
     * or decode.
     */
    fun initFun()

    fun encodeBool(key: String, value: Boolean)

    fun encodeInt(key: String, value: Int)

    fun encodeLong(key: String, value: Long)

    fun encodeFloat(key: String, value: Float)

    fun encodeDouble(key: String, value: Double)

    fun encodeString(key: String, value: String?)

    fun encodeBytes(key: String, value: ByteArray?)

    fun encodeParcelable(key: String, value: Parcelable?)


    fun decodeBool(key: String): Boolean

    fun decodeBool(key: String, defaultValue: Boolean): Boolean

    fun decodeInt(key: String): Int

    fun decodeInt(key: String, defaultValue: Int): Int

    fun decodeLong(key: String): Long

    fun decodeLong(key: String, defaultValue: Long): Long

    fun decodeFloat(key: String): Float

    fun decodeFloat(key: String, defaultValue: Float): Float

    fun decodeDouble(key: String): Double

    fun decodeDouble(key: String, defaultValue: Double): Double

    fun decodeString(key: String): String?

    fun decodeString(key: String, defaultValue: String): String?

    fun decodeBytes(key: String): ByteArray?

    fun decodeBytes(key: String, defaultValue: ByteArray): ByteArray?

    fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?): T?

    fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?, defaultValue: T): T?

    fun removeKey(key: String)

    fun clearAll()

}
