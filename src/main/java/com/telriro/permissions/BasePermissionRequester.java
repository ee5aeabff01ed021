package com.telriro.permissions;

import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the permission requesters: holds the host activity and whether a rationale was shown.
 */
public abstract class BasePermissionRequester {

    public final AppCompatActivity activity;
    public boolean rationaleShown = false;

    public BasePermissionRequester(AppCompatActivity activity) {
        this.activity = activity;
    }

    public final void logError(String message) {
        Log.e("PermissionRequester", message);
    }

    public abstract ActivityResultLauncher<?> getPermissionLauncher();

    public abstract void launchRequest();
}
