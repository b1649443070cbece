/*
 * Activity base whose onCreate sets the content view from setLayoutId() and then hands off to the
 * init hooks, so subclasses only supply a layout id and their setup steps.
 */
package com.alrario.androd.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, then runs initView, initData and initListener in that order.
 */
abstract class BaseActivity<T> : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun initListener() {}

    fun getMActivity(): AppCompatActivity = this

    fun getInstance(): AppCompatActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // initView runs after setContentView so the layout's views can already be found; initData
        // and initListener default to doing nothing.
        initView(savedInstanceState)
        initData()
        initListener()
    }
}
