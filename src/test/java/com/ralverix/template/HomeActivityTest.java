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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void launchSetsUpAndButtonsOpenTheirScreens() {
        shadowOf(manager).setNotificationsEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertNotNull(manager.getNotificationChannel(app.getPackageName()));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        SharedPreferences size = app.getSharedPreferences("MY_PREF", 0);
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, size.getInt("SCREEN_WIDTH", 0));
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, size.getInt("SCREEN_HEIGHT", 0));

        home.findViewById(R.id.set_lockscreen_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.settings).performClick();
        assertEquals(PHSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsAllowedAreNotAskedFor() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backgroundsExtraOpensThePicker() {
        Intent push = new Intent(app, HomeActivity.class).putExtra("girly", "backgrounds");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        assertEquals(BackgroundSetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
