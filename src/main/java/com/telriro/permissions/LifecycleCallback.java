package com.telriro.permissions;

import android.app.Activity;

import com.telriro.premiumhelper.util.ActivityLifecycleObserver;

/**
 * When the host activity is destroyed, unregisters the requester's launcher and the observer.
 * Another instance of the same class going away leaves them registered.
 */
public final class LifecycleCallback implements ActivityLifecycleObserver.Callback {

    private final BasePermissionRequester requester;

    public LifecycleCallback(BasePermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onActivityDestroyed(ActivityLifecycleObserver observer, Activity activity) {
        if (activity == requester.activity) {
            requester.getPermissionLauncher().unregister();
            activity.getApplication().unregisterActivityLifecycleCallbacks(observer);
        }
    }
}
