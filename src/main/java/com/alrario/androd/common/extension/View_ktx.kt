/*
 * Adds Android view extensions: a toolbar navigation tap finishes the given activity, ImmersionBar
 * gives a title view and the status bar one colour with dark text, and two click helpers drop
 * repeated taps. throttleClick keeps its last accepted time in the clicked view's tag, so each
 * view is throttled on its own.
 */
package com.alrario.androd.common.extension

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.alrario.androd.common.R
import com.alrario.androd.common.listener.CustomClickListener
import com.alrario.androd.common.tools.XToast
import com.gyf.immersionbar.ImmersionBar

/**
 * 初始化 Toolbar，点击导航按钮时关闭 act
 * @param act Activity 必须为 Activity 子类且必须为 AppcompatActivity
 */
fun Toolbar.init(act: AppCompatActivity) {
    this.setNavigationOnClickListener {
        act.finish()
    }
}

/**
 * 设置页面状态栏和标题栏为同一颜色，状态栏字体为深色
 * @param act 当前视图所在的act
 */
fun View.immersionBar(act: Activity) {
    ImmersionBar.with(act)
        .titleBar(this)
        .statusBarDarkFont(true)
        .init()
}

/**
 * 默认lambda表达式使用点击事件（1秒内不会重复点击），方法如下
 * View.onClickListener(1000){
 *
 * }
 */
fun View.onClickListener(interval: Long = 1000, block: (v: View) -> Unit) {
    // Repeat filtering is left to CustomClickListener, which only hands block the clicks reaching
    // onSingleClick.
    this.setOnClickListener(object : CustomClickListener(interval) {
        override fun onSingleClick(v: View) {
            block(v)
        }
    })
}

/**
 * 失效间隔
 */
private const val DEFAULT_INTERVAL = 1000L

/**
 * 设置View防止重复点击
 * @param block 处理的事件
 */
fun View.setSingleClickListener(
    interval: Long = DEFAULT_INTERVAL,
    block: (View) -> Unit
) = setOnClickListener(throttleClick(interval, block))

/**
 * 点击处理事件
 * @param wait 设置的间隔时间
 * @param block 业务逻辑
 */
fun throttleClick(
    wait: Long,
    block: (View) -> Unit
): View.OnClickListener = View.OnClickListener { v ->
    val current = System.currentTimeMillis()
    // A missing or non-Long tag counts as 0, so the first click always passes.
    val lastClickTime = (v.getTag(R.id.single_click_timestamp) as? Long) ?: 0L
    // The test is strict. With wait 1000 and a last click at 5000, a click at 6000 is dropped and
    // one at 6001 runs.
    if (current - lastClickTime > wait) {
        // Only accepted clicks reset the window, since dropped clicks never write the tag.
        v.setTag(R.id.single_click_timestamp, current)
        block(v)
    }
}

/**
 * 安全弹出短 Toast
 */
fun xToastShortSafe(text: String?) {
    XToast.showShortSafe(text)
}

/**
 * 安全弹出长 Toast
 */
fun xToastLongSafe(text: String?) {
    XToast.showLongSafe(text)
}
