/*
 * Simulates a push message whose data extra "girly" is "backgrounds", arriving while the app's
 * only reported process has importance 400. The ordered broadcast reaches the messaging receiver,
 * which starts the MESSAGING_EVENT service from its own thread, so the test polls until that
 * intent appears. It then runs the service on that intent, waits for its executor to finish, and
 * follows the posted notification through HomeActivity to BackgroundSetActivity.
 */
package com.ralverix.template.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.ralverix.template.BackgroundSetActivity;
import com.ralverix.template.HomeActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void backgroundPushOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = 400;
        // Reports this single process entry as the app's running process.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        // The broadcast is limited to the app's own package and carries notification title and
        // body extras along with the data extra that selects the picker.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("gcm.n.e", "1").putExtra("gcm.notification.title", "New").putExtra("gcm.notification.body", "Look")
                .putExtra("google.message_id", "1").putExtra("from", "1").putExtra("girly", "backgrounds"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the service from its own thread, besides its acknowledgement to Play services.
        Intent event = null;
        // Polls every 10 ms for up to 500 tries, about 5 seconds, and skips other started services
        // until the MESSAGING_EVENT intent appears.
        for (int i = 0; i < 500 && (event == null || !"com.google.firebase.MESSAGING_EVENT".equals(event.getAction())); i++) {
            Thread.sleep(10);
            event = shadowOf(app).getNextStartedService();
        }
        // one thread: the no-op runs after the message
        ReflectionHelpers.<ExecutorService>getField(Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1).get(), "executor").submit(() -> null).get();
        // Takes the first posted notification and unwraps the intent saved in its content
        // PendingIntent.
        Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // Launching HomeActivity with that intent makes it go on to start BackgroundSetActivity.
        assertEquals(BackgroundSetActivity.class.getName(), shadowOf(Robolectric.buildActivity(HomeActivity.class, open).setup().get()).getNextStartedActivity().getComponent().getClassName());
    }
}
