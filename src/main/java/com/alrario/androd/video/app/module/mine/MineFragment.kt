/*
 * Builds the profile screen: a fixed version label, the stored phone number, a logout button and a
 * debounced link to the opinion page. Logout runs from the confirmation dialog to
 * MineViewModel.doLoginOut. When the server call succeeds, logOutStatus changes. The observer
 * registered in initData then calls ConfigParams.logout, so local logout happens only after that
 * sequence.
 */
package com.alrario.androd.video.app.module.mine

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alrario.androd.common.base.BaseVMFragment
import com.alrario.androd.common.extension.immersionBar
import com.alrario.androd.common.extension.setSingleClickListener
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.module.opinion.OpinionActivity

/**
 * 我的页面的fragment
 */
class MineFragment : BaseVMFragment<MineViewModel>() {
    override fun createViewModel(): MineViewModel {
        // Scoped to this fragment, so the same MineViewModel instance is returned for as long as
        // the fragment lives.
        return ViewModelProvider(this).get(MineViewModel::class.java)
    }

    override fun getSetLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // requireView() throws IllegalStateException when no view exists, so these lookups need
        // the fragment's view to be created first.
        val image = requireView().findViewById<ImageView>(R.id.image)
        image.immersionBar(mActivity)
        requireView().findViewById<TextView>(R.id.tv_version)
            .text = "V1.0.3"
        requireView().findViewById<TextView>(R.id.tv_phone)
            .text = Preference.decodeString("phone")
    }

    override fun initData() {
        super.initData()
        // The Boolean itself is not checked; any value set on logOutStatus triggers logout.
        mViewModel.logOutStatus.observe(this, Observer {
            ConfigParams.logout()
        })
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<Button>(R.id.bt_logout)
            .setOnClickListener {
                AlertDialog.Builder(context)
                    .setTitle("退出后,App将收不到视频请求")
                    .setMessage("确认退出吗？")
                    .setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        // The server request starts only after the user confirms; the negative
                        // button passes no listener and simply closes the dialog.
                        mViewModel.doLoginOut()
                    }
                    .setNegativeButton("取消", null)
                    .create()
                    .show()
            }
        // 防重复点击，间隔1秒
        requireView().findViewById<RelativeLayout>(R.id.rl_opinion).setSingleClickListener(1000L) {
            startActivity(Intent(context,OpinionActivity::class.java))
        }
    }


    companion object {
        @JvmStatic
        fun newInstance() = MineFragment()
    }
}
