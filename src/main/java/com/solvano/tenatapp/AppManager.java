/*
 * Keeps one shared stack of the activities that are alive, so the whole app can be closed in one
 * call. Activities are pushed as they start and taken out as they end. appExit finishes each one
 * that is still open.
 */
package com.solvano.tenatapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用的Activity栈管理。BaseActivity在onCreate时加入，在onDestroy时移除；
 * appExit结束栈中所有的Activity，从而退出程序。
 */
public class AppManager {
    /**
     * Eagerly built, so getInstance always returns the same object and never needs a null check.
     */
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除并结束指定的Activity（已在销毁中的只移除）
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove drops the first matching entry and does nothing if the activity is
            // absent, so a second call for the same activity is harmless.
            activityStack.remove(activity);
            // Finishing is skipped for an activity already on its way out, so finish is not called
            // twice.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序：结束所有Activity
     */
    public void appExit() {
        // 复制一份再结束，finish会经onDestroy回到finishActivity修改栈
        List<Activity> activities = new ArrayList<>(activityStack);
        // Emptied before the loop, so nothing is left for the removals that the finishing
        // activities cause.
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
