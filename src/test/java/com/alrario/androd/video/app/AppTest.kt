/*
 * Robolectric tests of app start-up: they check the application class, the call kit's entrance
 * activity and the WebView data-directory suffix, then open the welcome screen with the launcher
 * intent and check where it leads. With nothing stored it leads to login; with stored login info
 * the flag inside the stored LoginBean picks between main and identification.
 */
package com.alrario.androd.video.app

import android.app.Application
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.model.LoginBean
import com.alrario.androd.video.app.module.MainActivity
import com.alrario.androd.video.app.module.WelcomeActivity
import com.alrario.androd.video.app.module.face.IdentificationActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nimlib.sdk.auth.LoginInfo
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

class AppTest : AppTestBase() {

    /** Starts the launcher activity as the host does and returns what it started after the splash. */
    private fun launch(): String? {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        // Nothing may start before the splash delay has run out.
        assertNull(shadowOf(welcome).peekNextStartedActivity())
        // Moving the main looper on by two seconds lets the delayed start run, after which the
        // welcome screen has finished itself.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertTrue(welcome.isFinishing)
        return shadowOf(welcome).nextStartedActivity.component?.className
    }

    @Test
    fun startsAtLoginWhenNothingIsStored() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals(WelcomeActivity::class.java, AVChatKit.getAvChatOptions()!!.entranceActivity)
        val factory = Class.forName("android.webkit.WebViewFactory")
        // The suffix set for WebView's data directory must equal the process name.
        assertEquals(Application.getProcessName(), ReflectionHelpers.callStaticMethod<String>(factory, "getDataDirectorySuffix"))
        assertEquals(LoginActivity::class.java.name, launch())
    }

    @Test
    fun storedLoginGoesOnByRealNameFlag() {
        ConfigParams.setUserInfo(LoginInfo("13800000021", "token"))
        ConfigParams.setDyLoginInfo(LoginBean("13800000021", "dy", "YES", "token"))
        // Only the third LoginBean argument changes between the two launches, YES leading to main
        // and NO to identification.
        assertEquals(MainActivity::class.java.name, launch())
        ConfigParams.setDyLoginInfo(LoginBean("13800000021", "dy", "NO", "token"))
        assertEquals(IdentificationActivity::class.java.name, launch())
    }
}
