/*
 * Keeps a process-wide stack of live activities, which ActivityLifecycleCallback fills and drains,
 * so code can reach the newest activity or finish them all. Activities are pushed on creation and
 * removed on destruction or by killActivity. finishAll and exit finish them from oldest to newest,
 * and only finishAll empties the stack.
 */
package com.alrario.androd.common.tools

import android.app.Activity

import java.util.Stack

object ActivityLifeTools {
    private val mActivityStack: Stack<Activity> by lazy {
        Stack<Activity>()
    }
    /**
     * Returns the most recently added activity; lastElement throws NoSuchElementException on an
     * empty stack, and killTopActivity does the same.
     */
    val topActivity:Activity
        get() {
            return mActivityStack.lastElement()
        }

    fun addActivity(activity: Activity?) {
        if (activity != null) mActivityStack.add(activity)
    }

    fun exit() {
        try {
            try {
                for (activity in mActivityStack) {
                    activity.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Runs even if a finish call throws, so the process always ends.
            System.exit(0)
        }
    }
    fun finishAll() {
        try {
            for (activity in mActivityStack) {
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mActivityStack.clear()
        }
    }

    fun removeActivity(activity: Activity) {
        if (mActivityStack.contains(activity)) mActivityStack.remove(activity)
    }

    fun killTopActivity() {
        val activity = topActivity
        killActivity(activity)
    }

    fun killActivity(activity: Activity?) {
        if (activity != null) {
            if (mActivityStack.contains(activity)) {
                mActivityStack.remove(activity)
            }
            activity.finish()
        }
    }
}
