package com.alrario.androd.video.app

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import apiserver.ApiServer
import com.alrario.androd.common.extension.getTokenStatus
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.common.tools.ActivityLifeTools
import com.alrario.androd.video.app.api.ApiManager
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.model.LoginBean
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The API stand-in, started once on a free loopback port; the app reaches it through api.base.url.
 * The console is kept so that the tests can read the SMS codes it prints.
 */
object Api {
    private val console = ByteArrayOutputStream()

    init {
        val out = System.out
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) {
                synchronized(console) { console.write(b) }
                out.write(b)
            }
        }, true))
        val port = ApiServer().start()
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
    }

    fun smsCode(mobile: String): String =
        Regex("SMS to $mobile: (\\d{6})").findAll(synchronized(console) { console.toString("UTF-8") }).last().groupValues[1]

    /** Logs in through the API and stores the login as LoginViewModel does. */
    fun login(mobile: String): LoginBean = runBlocking {
        ApiManager.sendVerifyCode(mobile)
        ApiManager.doLogin(mobile, smsCode(mobile)).data
    }.also { ConfigParams.setDyLoginInfo(it) }
}

/** Runs the main looper until the condition holds, while requests finish on other threads. */
fun waitFor(condition: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.nanoTime() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun Toolbar.navigationButton(): View = (0 until childCount).map(::getChildAt).first { it is ImageButton }

/** Each test starts with the API up, nothing stored and no activity tracked. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    @Before
    fun resetApp() {
        Api
        Preference.initFun()
        Preference.clearAll()
        ActivityLifeTools.finishAll()
        getTokenStatus().value = false
    }
}
