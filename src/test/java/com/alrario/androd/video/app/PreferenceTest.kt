/*
 * Tests of the Preference store, which AppTestBase empties before each test. The first test writes
 * one value of each kind through Preference and reads them all back through both Preference and a
 * new MmkvPreference, so the values must live in the shared store. The second checks defaults for
 * absent keys, that removeKey drops only its own key, and that clearAll drops the rest.
 */
package com.alrario.androd.video.app

import com.alrario.androd.common.preference.MmkvPreference
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.model.LoginBean
import com.netease.nimlib.sdk.auth.LoginInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class PreferenceTest : AppTestBase() {

    @Test
    fun everyValueRoundTripsAlsoThroughANewInstance() {
        Preference.encodeBool("bool", true)
        Preference.encodeInt("int", -7)
        Preference.encodeLong("long", Long.MAX_VALUE)
        Preference.encodeFloat("float", 1.5f)
        Preference.encodeDouble("double", -2.25)
        Preference.encodeString("string", "手机")
        // The 0 and -1 bytes check that signed values come back unchanged.
        Preference.encodeBytes("bytes", byteArrayOf(0, -1, 2))
        Preference.encodeParcelable("bean", LoginBean("138", "dy", "YES", "token"))
        // The LoginInfo stub has no equals, so only its token is compared.
        Preference.encodeParcelable("info", LoginInfo("138", "token"))
        // A new MmkvPreference must see what Preference wrote, so storage cannot be per instance.
        for (store in listOf(Preference, MmkvPreference())) {
            assertEquals(true, store.decodeBool("bool"))
            assertEquals(-7, store.decodeInt("int"))
            assertEquals(Long.MAX_VALUE, store.decodeLong("long"))
            assertEquals(1.5f, store.decodeFloat("float"), 0f)
            assertEquals(-2.25, store.decodeDouble("double"), 0.0)
            assertEquals("手机", store.decodeString("string"))
            assertArrayEquals(byteArrayOf(0, -1, 2), store.decodeBytes("bytes"))
            assertEquals(LoginBean("138", "dy", "YES", "token"), store.decodeParcelable("bean", LoginBean::class.java))
            assertEquals("token", store.decodeParcelable("info", LoginInfo::class.java)!!.token)
        }
    }

    @Test
    fun missingKeysGiveDefaultsAndRemoveKeyLeavesTheOthers() {
        // Overloads without a default give false, 0, 0.0 or null for a key that was never written.
        // With a default, they return that default.
        assertFalse(Preference.decodeBool("none"))
        assertEquals(true, Preference.decodeBool("none", true))
        assertEquals(0, Preference.decodeInt("none"))
        assertEquals(3, Preference.decodeInt("none", 3))
        assertEquals(4L, Preference.decodeLong("none", 4L))
        assertEquals(0.5f, Preference.decodeFloat("none", 0.5f), 0f)
        assertEquals(0.0, Preference.decodeDouble("none"), 0.0)
        assertNull(Preference.decodeString("none"))
        assertEquals("d", Preference.decodeString("none", "d"))
        assertNull(Preference.decodeBytes("none"))
        assertNull(Preference.decodeParcelable("none", LoginBean::class.java))
        Preference.encodeString("a", "1")
        Preference.encodeString("b", "2")
        Preference.removeKey("a")
        assertNull(Preference.decodeString("a"))
        assertEquals("2", Preference.decodeString("b"))
        Preference.clearAll()
        assertNull(Preference.decodeString("b"))
    }
}
