package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

    @Test
    public void toggleChangesThePreviewAndDoneStoresIt() {
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        View battery = activity.findViewById(R.id.preview_battery_holder);
        assertEquals(View.VISIBLE, battery.getVisibility());

        activity.enableBatteryButton.performClick();
        assertEquals(View.INVISIBLE, battery.getVisibility());
        assertFalse(activity.enableBatteryCheckbox.isChecked());

        activity.setBatteryDoneButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(BatteryActivity.prefs.getBoolean(activity.batteryOnKey, true));
    }

    // the package is instrumented so that its System.currentTimeMillis follows SystemClock
    @Test
    @Config(instrumentedPackages = "com.ralverix.template")
    public void everyPreviewPadsTheTwelveHourClock() {
        Calendar evening = Calendar.getInstance();
        evening.set(2096, Calendar.OCTOBER, 2, 21, 7, 0);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(app.getString(R.string.TIME_FORMAT_PREF_KEY), 0).commit();

        Class<?>[] screens = {TimeFormatActivity.class, DateFormatActivity.class, NotificationsActivity.class, BatteryActivity.class};
        for (Class<?> screen : screens) {
            Activity settings = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertEquals(screen.getSimpleName(), "09:07pm", ((TextView) settings.findViewById(R.id.preview_time_text)).getText().toString());
        }
    }
}
