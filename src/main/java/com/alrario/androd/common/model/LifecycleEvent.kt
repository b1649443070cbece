package com.alrario.androd.common.model

import androidx.appcompat.app.AppCompatActivity

/**
 * <b>Note:</b>
 * 包装一个以AppCompatActivity为参数的生命周期回调
 */

data class LifecycleEvent(val block: AppCompatActivity.()->Unit)
