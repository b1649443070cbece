/*
 * Robolectric tests of the common helpers: the per-view click debounce, HttpResult conversion with
 * the token-status flag, the view model launch helpers and how they treat null data, and the
 * toolbar, toast, keyboard and activity-tracking tools. Probe exposes BaseViewModel's own launch
 * and launchNoData, while the launch extensions are called on it from outside; waitFor polls for
 * results that arrive later.
 */
package com.alrario.androd.video.app

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.common.extension.createVM
import com.alrario.androd.common.extension.dataConvert
import com.alrario.androd.common.extension.getTokenStatus
import com.alrario.androd.common.extension.init
import com.alrario.androd.common.extension.launch
import com.alrario.androd.common.extension.onClickListener
import com.alrario.androd.common.extension.setSingleClickListener
import com.alrario.androd.common.model.HttpResult
import com.alrario.androd.common.tools.ActivityLifeTools
import com.alrario.androd.common.tools.KeyboardUtils
import com.alrario.androd.common.tools.XToast
import com.alrario.androd.video.app.module.ServiceTipActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.alrario.androd.video.app.module.login.LoginViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/** The helpers are instrumented here so that their clock is the one the tests move. */
@Config(instrumentedPackages = ["com.alrario.androd.common"])
class CommonTest : AppTestBase() {

    /** A view model that runs BaseViewModel's own launch and launchNoData. */
    class Probe : BaseViewModel() {
        /**
         * Records each callback in call order as "success <data>" or "fail <message>" for the
         * asserts.
         */
        val seen = mutableListOf<String>()

        fun <T : Any> load(result: HttpResult<T>, noData: Boolean) {
            val onSuccess: (T?) -> Unit = { seen += "success $it" }
            // noData picks launchNoData, which the tests expect to pass null data on to onSuccess,
            // over launch, which they expect to fail on it.
            if (noData) launchNoData({ result }, onSuccess, { seen += "fail ${it.message}" })
            else launch({ result }, onSuccess, { seen += "fail ${it.message}" })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun empty() = HttpResult(0, "ok", null) as HttpResult<String>

    @Test
    fun clicksWithinTheIntervalAreDroppedPerView() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val first = View(activity).apply { setSingleClickListener(1000) { clicks += "first" } }
        val second = View(activity).apply { onClickListener(1000) { clicks += "second" } }
        // Each listener's last-click time starts at zero, so jumping the clock an hour makes the
        // first click of each view count.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        first.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        second.performClick()
        // Trace with interval 1000 from time T: first at T counts, second at T+500 counts, at
        // T+1000 first is exactly 1000 after its last click, not more, so dropped, and second is
        // 500 after, dropped; first at T+1001 counts and second at T+1501 is 1001 after, so it
        // counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        first.performClick()
        second.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        first.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        second.performClick()
        assertEquals(listOf("first", "second", "first", "second"), clicks)
    }

    @Test
    fun dataConvertFlagsTheTokenAndFailsOnAnyStatusButZero() {
        assertEquals("data", HttpResult(0, "ok", "data").dataConvert())
        // Status 0 yields the data and leaves the token flag false.
        waitFor { getTokenStatus().value == false }
        // Any nonzero status, 403 or not, throws with the result's message, and afterwards the
        // flag reads true.
        for (status in listOf(403, 1)) {
            val error = runCatching { HttpResult(status, "msg $status", "data").dataConvert() }.exceptionOrNull()
            assertEquals("msg $status", error!!.message)
        }
        waitFor { getTokenStatus().value == true }
    }

    @Test
    fun launchFailsOnNoDataWhileLaunchNoDataPassesIt() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val probe = activity.createVM<Probe>()
        // createVM returns the same instance on repeat calls for the same activity and type.
        assertSame(probe, activity.createVM<Probe>())
        probe.load(empty(), noData = false)
        waitFor { probe.seen.isNotEmpty() }
        // With null data, launch fails with the no-data message and also toasts it.
        assertEquals(listOf("fail 暂无数据,请稍后重试"), probe.seen)
        assertEquals("暂无数据,请稍后重试", ShadowToast.getTextOfLatestToast())
        probe.seen.clear()
        probe.load(empty(), noData = true)
        waitFor { probe.seen.size == 1 }
        // A nonzero status fails launchNoData too, with the message from the result.
        probe.load(HttpResult(2, "refused", "x"), noData = true)
        waitFor { probe.seen.size == 2 }
        assertEquals(listOf("success null", "fail refused"), probe.seen)
    }

    @Test
    fun launchExtensionsReportNoDataAndClearTheLoadingFlag() {
        val probe = Robolectric.buildActivity(LoginActivity::class.java).setup().get().createVM<Probe>()
        val loading = mutableListOf<Boolean>()
        // This extension takes a fourth callback for the loading flag, which sees true when the
        // request starts and false when it ends, even when it fails.
        probe.launch({ empty() }, { probe.seen += "success $it" }, { probe.seen += "fail" }, { loading += it })
        waitFor { probe.seen.isNotEmpty() }
        assertEquals("暂无数据,请稍后重试", ShadowToast.getTextOfLatestToast())
        probe.launch({ empty() }, { probe.seen += "plain $it" }, { probe.seen += "plain fail" })
        waitFor { probe.seen.size == 2 }
        // The four-argument extension fails on null data while the three-argument one passes null
        // to onSuccess.
        assertEquals(listOf("fail", "plain null"), probe.seen)
        assertEquals(listOf(true, false), loading)
    }

    @Test
    fun toolbarToastsKeyboardAndTrackedActivities() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val tip = Robolectric.buildActivity(ServiceTipActivity::class.java).setup()
        // The most recently created activity is the tracked top one.
        assertSame(tip.get(), ActivityLifeTools.topActivity)
        // Toolbar.init with the login activity makes the navigation button finish that activity,
        // not the screen that owns the toolbar.
        tip.get().findViewById<Toolbar>(R.id.toolbar_bar).apply { init(login.get()) }.navigationButton().performClick()
        assertTrue(login.get().isFinishing)
        tip.pause().stop().destroy()
        // Once destroyed, the tip screen drops out of tracking and login is on top again.
        assertSame(login.get(), ActivityLifeTools.topActivity)
        // The toast is asked for on a worker thread, so it shows only after XToast posts it to the
        // main looper, hence the waitFor.
        val thread = Thread { XToast.showShortSafe("from a worker") }
        thread.start()
        thread.join()
        waitFor { ShadowToast.getTextOfLatestToast() == "from a worker" }
        val phone = login.get().findViewById<View>(R.id.et_name)
        KeyboardUtils.showSoftInput(phone)
        assertTrue(phone.hasFocus())
        ActivityLifeTools.finishAll()
        // After finishAll no activity is tracked, so reading topActivity throws.
        assertFalse(runCatching { ActivityLifeTools.topActivity }.isSuccess)
    }
}
