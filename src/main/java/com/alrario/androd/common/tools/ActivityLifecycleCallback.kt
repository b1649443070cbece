/*
 * Mirrors activity lifecycles into ActivityLifeTools once registered with the Application: each
 * created activity is pushed and each destroyed one removed, so the stack holds activities between
 * onCreate and onDestroy. The other callbacks do nothing.
 */
package com.alrario.androd.common.tools

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityLifeTools.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityLifeTools.removeActivity(activity)
    }
}
