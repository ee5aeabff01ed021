/*
 * Checks notification-listener access for PermissionCheckService's polling loop.
 */
package com.ralverix.template.services;

import android.provider.Settings;

/**
 * Brings MainActivity back once notification-listener access is granted.
 */
public class NotificationPermissionCheckService extends PermissionCheckService {

    @Override
    public boolean isGranted() {
        // The setting lists the enabled listener components; any entry containing this package
        // name counts, and an unset value means none.
        String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(getPackageName());
    }
}
