/*
 * Shows the trading rules tab by handing its layout to BaseFragment, with no view setup of its
 * own.
 */
package com.alrario.androd.video.app.module.video.the_rules

import android.os.Bundle
import android.view.View
import com.alrario.androd.common.base.BaseFragment
import com.alrario.androd.video.app.R

/**
 * 交易规则tab
 */
class TheRulesFragment : BaseFragment() {
    companion object {
        /**
         * Takes no arguments and sets no Bundle.
         */
        @JvmStatic
        fun newInstance(): TheRulesFragment {
            return TheRulesFragment()
        }
    }

    override fun getSetLayoutId(): Int {
        return R.layout.fragment_the_rules
    }

    /**
     * Nothing to bind.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

}
