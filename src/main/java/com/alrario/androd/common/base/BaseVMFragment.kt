package com.alrario.androd.common.base

/**
 * BaseFragment with a view model.
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {

    val mViewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM
}
