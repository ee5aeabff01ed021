package com.ralverix.template.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ralverix.template.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the service poll while access is missing, grants it, and checks MainActivity comes back. */
    private void pollsUntilGranted(Class<? extends Service> type, Runnable grant) {
        Service service = Robolectric.buildService(type).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service).isStoppedBySelf());

        grant.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void overlayCheckWaitsForOverlayAccess() {
        pollsUntilGranted(OverlayPermissionCheckService.class, () -> ShadowSettings.setCanDrawOverlays(true));
    }

    @Test
    public void notificationCheckWaitsForListenerAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "other.app/.Listener");
        pollsUntilGranted(NotificationPermissionCheckService.class, () -> Settings.Secure.putString(app.getContentResolver(),
                "enabled_notification_listeners", "other.app/.Listener:" + app.getPackageName() + "/.Listener"));
    }
}
