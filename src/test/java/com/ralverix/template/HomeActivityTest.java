/*
 * Launches the home screen and checks its first-run setup, its two buttons, and an extra that
 * opens the picker. The setup part covers the notification channel, the notification permission
 * request and the stored screen size. A backgrounds extra should forward straight to the wallpaper
 * picker. Each navigation check reads the started intent from the activity's shadow.
 */
package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telriro.premiumhelper.ui.settings.PHSettingsActivity;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null intent lets Robolectric supply its default intent for the activity.
     */
    private static HomeActivity launch(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static String next(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchSetsUpAndButtonsOpenTheirScreens() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Disabled notifications are the premise under which the screen is expected to ask for
        // POST_NOTIFICATIONS.
        shadowOf(manager).setNotificationsEnabled(false);
        HomeActivity home = launch(null);
        // The channel id is the package name.
        assertNotNull(manager.getNotificationChannel(app.getPackageName()));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        SharedPreferences size = app.getSharedPreferences("MY_PREF", 0);
        // A default of 0 is never a real dimension, so equality shows both values were stored.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, size.getInt("SCREEN_WIDTH", 0));
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, size.getInt("SCREEN_HEIGHT", 0));

        home.findViewById(R.id.set_lockscreen_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(home));
        home.findViewById(R.id.settings).performClick();
        assertEquals(PHSettingsActivity.class.getName(), next(home));
    }

    @Test
    public void enabledNotificationsAreNotAskedFor() {
        // Notifications start enabled in the shadow manager, so no permission request is expected.
        assertNull(shadowOf(launch(null)).getLastRequestedPermission());
    }

    @Test
    public void backgroundsExtraOpensThePicker() {
        // With girly set to backgrounds, the home screen starts the picker by itself, with no
        // click.
        HomeActivity home = launch(new Intent(app, HomeActivity.class).putExtra("girly", "backgrounds"));
        assertEquals(BackgroundSetActivity.class.getName(), next(home));
    }
}
