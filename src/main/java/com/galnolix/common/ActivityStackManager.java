/*
 * Tracks live activities through the application's lifecycle callbacks. An activity is appended
 * when it is created and removed when it is destroyed, so the list stays in creation order. The
 * lookups and finishAll read that list, and getInstance returns null until init has run.
 */
package com.galnolix.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** 已打开的页面，按打开顺序；应用启动时 init */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static void init(Application app) {
        instance = new ActivityStackManager();
        app.registerActivityLifecycleCallbacks(instance);
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    /** 最上面的页面，没有时为 null */
    public Activity currentActivity() {
        // Returns the most recently created activity that is still alive, which need not be the
        // one in the foreground.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Returns the oldest live instance of exactly cls; subclasses do not match.
     */
    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public void finishAll() {
        // Iterates a copy so that removals made by onActivityDestroyed cannot change the list
        // mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
