/*
 * Shows the verification error result layout with two choices: finishing goes to login, and
 * retrying returns to identity checking. Neither handler calls finish, so this screen stays
 * beneath whichever one is opened.
 */
package com.alrario.androd.video.app.module.face

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.lifecycle.ViewModelProvider

import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.module.login.LoginActivity

class FaceValidateAndVerifyActivity : BaseVMActivity<FaceValidateAndVerifyViewModel>() {
    override fun createViewModel(): FaceValidateAndVerifyViewModel {
        return ViewModelProvider(this).get(FaceValidateAndVerifyViewModel::class.java)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sample_result_error

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_over).setOnClickListener {
            startActivity(Intent(getInstance(), LoginActivity::class.java))

        }
        findViewById<Button>(R.id.btn_return).setOnClickListener {
            startActivity(Intent(getInstance(), IdentificationActivity::class.java))
        }
    }

}
