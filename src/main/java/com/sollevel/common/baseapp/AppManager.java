/*
 * Keeps one static stack of activities behind a single eagerly created instance; addActivity
 * pushes and finishActivity removes and ends an activity.
 */
package com.sollevel.common.baseapp;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈并结束该 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // A null activity is ignored, and finish() is skipped for one that is already
            // finishing; the stack removal happens either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
