/*
 * Robolectric tests of the login screen: the verification-code countdown, the checks that run on
 * the inputs before login, a full login with the issued code, and the privacy-policy link. start
 * builds the activity and types the phone and code into their fields, so each test begins from
 * filled-in input.
 */
package com.alrario.androd.video.app

import android.Manifest
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.module.ServiceTipActivity
import com.alrario.androd.video.app.module.face.IdentificationActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTestBase() {

    private fun start(phone: String, code: String = ""): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_name).setText(phone)
        activity.findViewById<EditText>(R.id.et_token).setText(code)
        return activity
    }

    @Test
    fun getCodeStartsTheCountdown() {
        val activity = start("13800000011")
        val getCode = activity.findViewById<TextView>(R.id.tv_get_code)
        getCode.performClick()
        // waitFor lets the code request go through; the countdown begins with the button
        // unclickable.
        waitFor { !getCode.isClickable }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After one second the label reads 59s, so the count starts at 60 and drops one per
        // second.
        assertEquals("59s", getCode.text)
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        // After the full 60 seconds the label and clickability come back.
        assertEquals("获取验证码", getCode.text)
        assertTrue(getCode.isClickable)
    }

    @Test
    fun getCodeWithoutPhoneOnlyAsks() {
        val getCode = start("").findViewById<TextView>(R.id.tv_get_code)
        getCode.performClick()
        assertEquals("请输入用户手机号", ShadowToast.getTextOfLatestToast())
        // An empty phone only gets a toast; the unchanged label shows no countdown started.
        assertEquals("获取验证码", getCode.text)
    }

    @Test
    fun loginWithTheSmsCodeGoesOnToIdentification() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = start("13800000012")
        activity.findViewById<TextView>(R.id.tv_get_code).performClick()
        // Polling Api.smsCode with runCatching waits until a code exists for the number.
        waitFor { runCatching { Api.smsCode("13800000012") }.isSuccess }
        activity.findViewById<EditText>(R.id.et_token).setText(Api.smsCode("13800000012"))
        activity.findViewById<Button>(R.id.bt_login).performClick()
        waitFor { activity.isFinishing }
        assertEquals(IdentificationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("13800000012", Preference.decodeString("phone"))
        // A fresh login is stored with the flag NO, which is why it goes on to identification.
        assertEquals("NO", ConfigParams.getDyLoginInfo()!!.hasRealNameInfo)
    }

    @Test
    fun loginChecksPhoneAndCodeBeforeAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Each case pairs phone and code input with the expected toast: empty phone, empty code, a
        // five-digit code, and a well-formed but wrong code.
        val cases = listOf("" to "123456" to "请输入用户手机号", "13800000013" to "" to "请输入验证码",
            "13800000013" to "12345" to "验证码格式不合法", "13800000013" to "000000" to "验证码错误")
        for ((input, toast) in cases) {
            val activity = start(input.first, input.second)
            activity.findViewById<Button>(R.id.bt_login).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == toast }
            // No case finishes the activity or stores login info.
            assertFalse(activity.isFinishing)
            assertNull(ConfigParams.getDyLoginInfo())
        }
    }

    @Test
    fun privacyPolicyOpensOnceAndCloses() {
        val activity = start("")
        val tip = activity.findViewById<TextView>(R.id.tv_login_tip)
        tip.performClick()
        // The second click must not start a second policy screen.
        tip.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ServiceTipActivity::class.java.name, intent.component?.className)
        assertNull(shadowOf(activity).nextStartedActivity)
        val policy = Robolectric.buildActivity(ServiceTipActivity::class.java, intent).setup().get()
        assertEquals("用户隐私政策", policy.findViewById<TextView>(R.id.toolbar_title).text)
        policy.findViewById<Toolbar>(R.id.toolbar_bar).navigationButton().performClick()
        assertTrue(policy.isFinishing)
    }
}
