/*
 * Fragment base that keeps its host activity and context from onAttach on, inflates the layout
 * named by getSetLayoutId(), and runs the init hooks only once the view exists.
 */
package com.alrario.androd.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Inflates getSetLayoutId(), then runs initView, initData and initListener in that order.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mActivity: AppCompatActivity
    lateinit var instance: Context

    abstract fun getSetLayoutId(): Int

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initListener() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an AppCompatActivity; mActivity and instance are set
        // only here, so reading them before attach throws.
        mActivity = requireActivity() as AppCompatActivity
        instance = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getSetLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData()
        initListener()
    }
}
