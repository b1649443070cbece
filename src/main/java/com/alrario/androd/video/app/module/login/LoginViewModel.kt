/*
 * Logs a user in with phone and code, stores the phone, saves the returned LoginBean and opens the
 * main or identity-verification screen by its real-name flag; also requests verification codes and
 * reports success through sendCodeStatus.
 */
package com.alrario.androd.video.app.module.login

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.common.extension.xToastShortSafe
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.api.ApiManager
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.model.LoginBean
import com.alrario.androd.video.app.module.MainActivity
import com.alrario.androd.video.app.module.face.IdentificationActivity

class LoginViewModel : BaseViewModel() {

    val sendCodeStatus = MutableLiveData<String>()

    /**
     * The success block receives the LoginBean; the phone saved here is what MineFragment later
     * shows.
     */
    fun doLogin(phone: String, code: String) {
        launch({
            ApiManager.doLogin(phone, code)
        }, {
            //登录成功
            Preference.encodeString("phone", phone)
            // Only the exact, case-sensitive "YES" leads to the main screen; null or any other
            // value goes to identification.
            if ("YES" == it.hasRealNameInfo)
                loginToMain(it)
            else
                loginToIdentification(it)
        })
    }

    private fun loginToIdentification(loginBean: LoginBean) {
        xToastShortSafe("登录成功")
        ConfigParams.setDyLoginInfo(loginBean)
        // 未实名认证，进入身份认证页
        startForContext {
            startActivity(Intent(this, IdentificationActivity::class.java))
            // Closing the login screen keeps Back from returning to it.
            finish()
        }
    }

    private fun loginToMain(loginBean: LoginBean) {
        xToastShortSafe("登录成功")
        ConfigParams.setDyLoginInfo(loginBean)
        // 已实名认证，进入主页
        startForContext {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    fun sendVerifyCode(mobile: String) {
        launchNoData({
            ApiManager.sendVerifyCode(mobile)
        }, {
            // Never cleared, so the last "OK" is kept for later observers.
            sendCodeStatus.value = "OK"
        })
    }


}
