/*
 * Shows a static screen with a dark-font status bar, a toolbar title set in code, and a toolbar
 * navigation button that closes the screen.
 */
package com.alrario.androd.video.app.module

import android.os.Build
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alrario.androd.common.base.BaseActivity
import com.alrario.androd.video.app.R
import com.gyf.immersionbar.ImmersionBar

class ServiceTipActivity : BaseActivity<Any>() {

    override fun setLayoutId(): Int {
        return R.layout.activity_service_tip
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(getMActivity()).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.toolbar_title).text = "用户隐私政策"
        findViewById<Toolbar>(R.id.toolbar_bar).setNavigationOnClickListener {
            // finishAfterTransition exists only from API 21, so older devices fall back to a plain
            // finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else {
                finish()
            }
        }
    }


}
