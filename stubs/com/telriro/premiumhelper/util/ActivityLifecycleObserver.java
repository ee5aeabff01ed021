package com.telriro.premiumhelper.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stands in for the premium helper library's ActivityLifecycleObserver: registered on the
 * application, it forwards the destroy of one activity class to its callback.
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /** Told when an activity of the watched class is destroyed. */
    public interface Callback {
        void onActivityDestroyed(ActivityLifecycleObserver observer, Activity activity);
    }

    private final Class<? extends Activity> activityClass;
    private final Callback callback;

    public ActivityLifecycleObserver(Class<? extends Activity> activityClass, Callback callback) {
        this.activityClass = activityClass;
        this.callback = callback;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityClass.isInstance(activity)) {
            callback.onActivityDestroyed(this, activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
