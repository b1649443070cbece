/*
 * Robolectric tests of the main screen: tab switching, the signed-in account and the call kit's
 * display names after login, the double back-press exit, and logout when the stored token is dead.
 * MainTestBase logs in, starts MainActivity, keeps each controller and tears them all down after
 * every test.
 */
package com.alrario.androd.video.app

import android.Manifest
import android.view.View
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.model.LoginBean
import com.alrario.androd.video.app.module.MainActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.alrario.androd.video.app.module.video.list.VideoListFragment
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.LoginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

abstract class MainTestBase : AppTestBase() {
    private val mains = mutableListOf<ActivityController<MainActivity>>()

    /**
     * A null mobile skips the login, so values the test stored beforehand are used.
     */
    fun startMain(mobile: String? = "13800000001"): MainActivity {
        mobile?.let { Api.login(it) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java).also { mains += it }.setup().get()
        val pages = main.supportFragmentManager.findFragmentByTag("video")!!.childFragmentManager
        // Polls until some video list page reports LoadStatus false, meaning its first load is
        // done.
        waitFor { pages.fragments.any { (it as? VideoListFragment)?.mViewModel?.LoadStatus?.value == false } }
        return main
    }

    @After
    fun closeMains() = mains.onEach { it.pause().stop().destroy() }.clear()
}

class MainTest : MainTestBase() {

    @Test
    fun videoTabFirstThenMineAndNimLogin() {
        val main = startMain()
        val fm = main.supportFragmentManager
        val video = main.findViewById<View>(R.id.lin_video)
        val me = main.findViewById<View>(R.id.lin_me)
        assertTrue(video.isSelected)
        assertTrue(fm.findFragmentByTag("video")!!.isVisible)
        assertEquals("13800000001", ConfigParams.getUserInfo()!!.account)
        // The user info provider gives the account itself as display name.
        assertEquals("13800000002", AVChatKit.getUserInfoProvider()!!.getUserDisplayName("13800000002"))
        // Both clicks on the mine tab must leave it visible.
        repeat(2) { me.performClick(); waitFor { fm.findFragmentByTag("mine")?.isVisible == true } }
        assertTrue(me.isSelected && !video.isSelected)
        assertTrue(fm.findFragmentByTag("video")!!.isHidden)
    }

    @Test
    fun backOnceWarnsTwiceWithinTwoSecondsExits() {
        val main = startMain()
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The second press comes at once, within two seconds, so it exits.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun deadTokenLogsOut() {
        ConfigParams.setDyLoginInfo(LoginBean("13800000001", "dead", "YES", "t"))
        ConfigParams.setUserInfo(LoginInfo("13800000001", "t"))
        // Login values are stored directly and startMain(null) skips a fresh login, so main starts
        // with them.
        val main = startMain(null)
        waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(ConfigParams.getDyLoginInfo())
        assertNull(ConfigParams.getUserInfo())
        // Logout clears both stored logins and the NIM client's login info.
        assertNull(NIMClient.loginInfo)
    }
}
