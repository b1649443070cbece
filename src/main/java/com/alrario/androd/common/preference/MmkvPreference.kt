/*
 * Implements the storage contract on top of MMKV's default instance, with each method forwarding
 * unchanged to the matching MMKV call. initFun must run first because the default instance can
 * only be obtained after MMKV.initialize, and the lazy field postpones that lookup to the first
 * read or write.
 */
package com.alrario.androd.common.preference

import android.os.Parcelable
import com.alrario.androd.common.BaseApplication
import com.tencent.mmkv.MMKV

class MmkvPreference : IPreferenceFun {

    /**
     * Lazy so that constructing this class does not touch MMKV; the first encode, decode,
     * removeKey or clearAll fetches the default instance, which fails if initFun has not run yet.
     */
    private val mmkv by lazy { MMKV.defaultMMKV() }

    override fun initFun() {
        // Depends on BaseApplication.context already being set when this runs.
        MMKV.initialize(BaseApplication.context)
    }

    override fun encodeBool(key: String, value: Boolean) {
        // Overload resolution picks MMKV's encode for the parameter's static type, so each key
        // should be read back with the decode method of the same type; for example a value stored
        // via encodeFloat is not meant to be read with decodeDouble.
        mmkv.encode(key, value)
    }

    override fun encodeInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    override fun encodeLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    override fun encodeFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }

    override fun encodeDouble(key: String, value: Double) {
        mmkv.encode(key, value)
    }

    override fun encodeString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    override fun encodeBytes(key: String, value: ByteArray?) {
        mmkv.encode(key, value)
    }

    override fun encodeParcelable(key: String, value: Parcelable?) {
        mmkv.encode(key, value)
    }

    override fun decodeBool(key: String): Boolean {
        // Without a default, MMKV returns false for a missing key; the sibling overloads without a
        // default likewise fall back to zero or null.
        return mmkv.decodeBool(key)
    }

    override fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    override fun decodeInt(key: String): Int {
        return mmkv.decodeInt(key)
    }

    override fun decodeInt(key: String, defaultValue: Int): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    override fun decodeLong(key: String): Long {
        return mmkv.decodeLong(key)
    }

    override fun decodeLong(key: String, defaultValue: Long): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    override fun decodeFloat(key: String): Float {
        return mmkv.decodeFloat(key)
    }

    override fun decodeFloat(key: String, defaultValue: Float): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    override fun decodeDouble(key: String): Double {
        return mmkv.decodeDouble(key)
    }

    override fun decodeDouble(key: String, defaultValue: Double): Double {
        return mmkv.decodeDouble(key, defaultValue)
    }

    override fun decodeString(key: String): String? {
        return mmkv.decodeString(key)
    }

    override fun decodeString(key: String, defaultValue: String): String? {
        return mmkv.decodeString(key, defaultValue)
    }

    override fun decodeBytes(key: String): ByteArray? {
        return mmkv.decodeBytes(key)
    }

    override fun decodeBytes(key: String, defaultValue: ByteArray): ByteArray? {
        return mmkv.decodeBytes(key, defaultValue)
    }

    override fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?): T? {
        return mmkv.decodeParcelable(key, tClass)
    }

    override fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?, defaultValue: T): T? {
        return mmkv.decodeParcelable(key, tClass, defaultValue)
    }

    override fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }

    override fun clearAll() {
        mmkv.clearAll()
    }
}
