package com.telriro.permissions;

import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives the permission dialog's answers: all granted calls onAllGranted, else onDenied with
 * the permissions that were denied. A cancelled request answers nothing, which is no grant.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

    private final MultiplePermissionsRequester requester;

    public PermissionResultCallback(MultiplePermissionsRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        requester.setRequestInProgress(false);
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                denied.add(entry.getKey());
            }
        }
        if (!result.isEmpty() && denied.isEmpty()) {
            if (requester.getOnAllGranted() != null) {
                requester.getOnAllGranted().invoke(requester);
            }
        } else if (requester.getOnDenied() != null) {
            requester.getOnDenied().invoke(requester, denied);
        }
    }
}
