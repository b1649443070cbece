/*
 * Gives the app one global entry point for key-value storage, forwarding every call to a backend
 * chosen in one place, currently MmkvPreference. The first access to the object runs its init
 * block, which calls initFun, so the backend is initialised before any read or write made through
 * it. Callers then use the typed encode and decode methods directly on the object.
 */
package com.alrario.androd.common.preference

import android.os.Parcelable

/**
 * preference统一存储类，可执行不同的缓存框架
 */
object Preference : IPreferenceFun {

    /**
     * Replacing MmkvPreference here switches the storage backend for all callers, since every
     * method below only delegates to this field.
     */
    private val preference: IPreferenceFun by lazy { MmkvPreference() }

    init {
        // Touching preference here creates the backend lazily and then initialises it; for MMKV
        // this means MMKV.initialize runs before the backend's own lazy default instance is first
        // used.
        initFun()
    }

    override fun initFun() {
        preference.initFun()
    }

    override fun encodeBool(key: String, value: Boolean) {
        this.preference.encodeBool(key, value)
    }

    override fun encodeInt(key: String, value: Int) {
        this.preference.encodeInt(key, value)
    }

    override fun encodeLong(key: String, value: Long) {
        this.preference.encodeLong(key, value)
    }

    override fun encodeFloat(key: String, value: Float) {
        this.preference.encodeFloat(key, value)
    }

    override fun encodeDouble(key: String, value: Double) {
        this.preference.encodeDouble(key, value)
    }

    override fun encodeString(key: String, value: String?) {
        this.preference.encodeString(key, value)
    }

    override fun encodeBytes(key: String, value: ByteArray?) {
        this.preference.encodeBytes(key, value)
    }

    override fun encodeParcelable(key: String, value: Parcelable?) {
        this.preference.encodeParcelable(key, value)
    }

    override fun decodeBool(key: String): Boolean {
        // Reads go straight to the backend, so a missing key yields whatever fallback the backend
        // defines, such as false from MMKV.
        return this.preference.decodeBool(key)
    }

    override fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        return this.preference.decodeBool(key, defaultValue)
    }

    override fun decodeInt(key: String): Int {
        return preference.decodeInt(key)
    }

    override fun decodeInt(key: String, defaultValue: Int): Int {
        return preference.decodeInt(key, defaultValue)
    }

    override fun decodeLong(key: String): Long {
        return preference.decodeLong(key)
    }

    override fun decodeLong(key: String, defaultValue: Long): Long {
        return preference.decodeLong(key, defaultValue)
    }

    override fun decodeFloat(key: String): Float {
        return preference.decodeFloat(key)
    }

    override fun decodeFloat(key: String, defaultValue: Float): Float {
        return preference.decodeFloat(key, defaultValue)
    }

    override fun decodeDouble(key: String): Double {
        return preference.decodeDouble(key)
    }

    override fun decodeDouble(key: String, defaultValue: Double): Double {
        return preference.decodeDouble(key, defaultValue)
    }

    override fun decodeString(key: String): String? {
        return preference.decodeString(key)
    }

    override fun decodeString(key: String, defaultValue: String): String? {
        // Returns the stored string, or defaultValue when the key is absent in MMKV.
        return preference.decodeString(key, defaultValue)
    }

    override fun decodeBytes(key: String): ByteArray? {
        return preference.decodeBytes(key)
    }

    override fun decodeBytes(key: String, defaultValue: ByteArray): ByteArray? {
        return preference.decodeBytes(key, defaultValue)
    }

    override fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?): T? {
        return preference.decodeParcelable(key, tClass)
    }

    override fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>?, defaultValue: T): T? {
        return preference.decodeParcelable(key, tClass, defaultValue)
    }

    override fun removeKey(key: String) {
        // Deletes only this key; clearAll below empties the whole backend store.
        this.preference.removeKey(key)
    }

    override fun clearAll() {
        this.preference.clearAll()
    }
}
