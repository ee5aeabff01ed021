package com.ralverix.template.services;

import android.provider.Settings;

/**
 * Brings MainActivity back once overlay access is granted.
 */
public class OverlayPermissionCheckService extends PermissionCheckService {

    @Override
    public boolean isGranted() {
        return Settings.canDrawOverlays(this);
    }
}
