package com.alrario.androd.common.base

import android.os.Bundle

/**
 * BaseActivity with a view model; each block the view model hands over with startForContext runs
 * with this activity.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity<VM>() {

    val mViewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.activityBlock.observe(this) { it.block(this) }
    }
}
