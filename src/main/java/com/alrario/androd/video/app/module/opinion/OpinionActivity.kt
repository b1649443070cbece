/*
 * Shows a feedback screen whose submit button, after a one-second double-click guard, checks that
 * the detail field is not empty, then shows a thank-you toast and closes the activity; the
 * OpinionViewModel it creates holds nothing this screen reads.
 */
package com.alrario.androd.video.app.module.opinion

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.common.extension.xToastShortSafe
import com.alrario.androd.video.app.R
import com.alrario.androd.common.R as CommonR

/**
 * 意见反馈
 *
 */
class OpinionActivity : BaseVMActivity<OpinionViewModel>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_opinion
    }

    override fun createViewModel(): OpinionViewModel {
        return ViewModelProvider(this).get(OpinionViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "意见反馈"
        findViewById<Button>(R.id.bt_commit).setOnClickListener { v ->
            // Ignore clicks that come within one second of the previous accepted click
            val current = System.currentTimeMillis()
            // A view with no stored timestamp yields 0L, so its first click passes; e.g. a click
            // accepted at 5000 ms drops a click at 5800 but lets one at 6100 through.
            val lastClickTime = v.getTag(CommonR.id.single_click_timestamp) as? Long ?: 0L
            if (current - lastClickTime <= 1000L) {
                return@setOnClickListener
            }
            // Stored before the empty-text check, so even a rejected empty submit starts a new
            // one-second window.
            v.setTag(CommonR.id.single_click_timestamp, current)
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_detail).text)) {
                xToastShortSafe("提交意见不能为空!")
                return@setOnClickListener
            }
            xToastShortSafe("提交成功，感谢您的支持和建议！")
            finish()
        }
    }

}
