/*
 * Checks that LockScreenService runs in the foreground with a notification on a channel named
 * after the package. While the service is alive, a screen-off broadcast starts LockActivity in a
 * new task; once the service is destroyed, the same broadcast starts nothing, so its screen-off
 * handling lasts only as long as the service.
 */
package com.ralverix.template.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralverix.template.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    @Test
    public void inForegroundScreenOffStartsLockUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        assertEquals(app.getPackageName(), shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from a service, not from an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK; only that bit of the flags is compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Destroying the service ends its screen-off handling, so the next broadcast leaves no
        // started activity.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
