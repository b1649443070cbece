/*
 * Entry screen for face recognition with two exits. The start button opens identity checking and
 * the back view opens login. Neither handler calls finish, so this screen stays on the back stack
 * under whichever screen it opens, and pressing Back there returns here.
 */
package com.alrario.androd.video.app.module.face

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alrario.androd.common.base.BaseVMActivity
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.module.login.LoginActivity

class FaceRecongnitionActivity : BaseVMActivity<FaceRecongnitionViewModel>() {
    override fun createViewModel(): FaceRecongnitionViewModel {
        return ViewModelProvider(this).get(FaceRecongnitionViewModel::class.java)
    }

    override fun setLayoutId() = R.layout.activity_face_recognition
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            startActivity(Intent(getInstance(), IdentificationActivity::class.java))
        }
        findViewById<TextView>(R.id.iv_back).setOnClickListener {
            startActivity(Intent(getInstance(), LoginActivity::class.java))
        }
    }

}
