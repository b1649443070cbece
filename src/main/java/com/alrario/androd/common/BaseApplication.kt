package com.alrario.androd.common

import android.app.Application
import android.content.Context
import com.alrario.androd.common.tools.ActivityLifecycleCallback

/**
 * Application base: keeps the application context for the common tools and tracks the activities
 * through ActivityLifecycleCallback.
 */
open class BaseApplication : Application() {

    companion object {
        lateinit var context: Context
        lateinit var instance: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        instance = this
        registerActivityLifecycleCallbacks(ActivityLifecycleCallback())
    }
}
