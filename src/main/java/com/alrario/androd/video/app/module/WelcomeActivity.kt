/*
 * Splash screen that waits two seconds and then routes by stored login state. A saved user whose
 * real-name flag is "YES" goes to the main screen, a saved user without it goes to identity
 * checking, and no saved user goes to login. The splash then closes itself.
 */
package com.alrario.androd.video.app.module

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.alrario.androd.common.base.BaseActivity
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.module.face.IdentificationActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.gyf.immersionbar.ImmersionBar

class WelcomeActivity : BaseActivity<Any>() {
    /**
     * A Handler made this way binds to the current thread's looper, the main thread here. The
     * delayed route therefore runs on the UI thread and can be cancelled from onDestroy.
     */
    private val handler = Handler()

    override fun setLayoutId() = R.layout.activity_welcome

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(getMActivity()).statusBarDarkFont(true).init()
        handler.postDelayed({
            if (ConfigParams.getUserInfo() != null) {
                // Only the exact string "YES" counts as verified. The !! throws if user info
                // exists while login info is null.
                if (ConfigParams.getDyLoginInfo()!!.hasRealNameInfo == "YES") {
                    startActivity(Intent(getInstance(), MainActivity::class.java))
                } else {
                    startActivity(Intent(getInstance(), IdentificationActivity::class.java))
                }
            } else {
                startActivity(Intent(getInstance(), LoginActivity::class.java))
            }
            // Finishing the splash keeps Back on the next screen from returning here.
            finish()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving during the splash drops the pending route.
        handler.removeCallbacksAndMessages(null)
    }


}
