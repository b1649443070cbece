/*
 * Robolectric tests of the mine page in MainActivity, opened through mine(). One test checks the
 * version and the stored phone, then confirms logout and expects cleared login state, a toast and
 * a start of LoginActivity. The other expects the opinion screen to reject empty text and to
 * finish after a filled submission.
 */
package com.alrario.androd.video.app

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.module.MainActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.alrario.androd.video.app.module.opinion.OpinionActivity
import com.netease.nimlib.sdk.NIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class MineTest : MainTestBase() {

    /**
     * Clicks lin_me and runs the looper through waitFor until bt_logout exists, so callers get the
     * built page. waitFor fails after about ten seconds.
     */
    private fun mine(): MainActivity = startMain().also {
        it.findViewById<View>(R.id.lin_me).performClick()
        waitFor { it.findViewById<View>(R.id.bt_logout) != null }
    }

    @Test
    fun mineShowsVersionAndPhoneAndLogsOut() {
        Preference.encodeString("phone", "13800000001")
        val main = mine()
        assertEquals("V1.0.3", main.findViewById<TextView>(R.id.tv_version).text)
        assertEquals("13800000001", main.findViewById<TextView>(R.id.tv_phone).text)
        main.findViewById<View>(R.id.bt_logout).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logout completes after the click, so the looper is run until the activity is finishing
        // before any stored state is checked.
        waitFor { main.isFinishing }
        assertNull(NIMClient.loginInfo)
        assertNull(ConfigParams.getUserInfo())
        assertNull(ConfigParams.getDyLoginInfo())
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun opinionNeedsTextThenThanksAndCloses() {
        val main = mine()
        main.findViewById<View>(R.id.rl_opinion).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OpinionActivity::class.java.name, intent.component?.className)
        // Robolectric only records the started intent, so OpinionActivity is built from it by hand
        // and taken through setup.
        val opinion = Robolectric.buildActivity(OpinionActivity::class.java, intent).setup().get()
        val commit = opinion.findViewById<View>(R.id.bt_commit)
        commit.performClick()
        assertEquals("提交意见不能为空!", ShadowToast.getTextOfLatestToast())
        assertFalse(opinion.isFinishing)
        // Keeps the two clicks more than a second apart in wall-clock time.
        Thread.sleep(1100)
        opinion.findViewById<EditText>(R.id.et_detail).setText("很好用")
        commit.performClick()
        assertEquals("提交成功，感谢您的支持和建议！", ShadowToast.getTextOfLatestToast())
        assertTrue(opinion.isFinishing)
    }
}
