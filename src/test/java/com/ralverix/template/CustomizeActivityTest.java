package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomizeActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndDoneAndBackClose() {
        CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        int[] buttons = {R.id.set_bg_btn, R.id.set_time_btn, R.id.set_date_btn, R.id.set_notification_btn, R.id.set_battery_btn};
        Class<?>[] screens = {BackgroundSetActivity.class, TimeFormatActivity.class, DateFormatActivity.class,
                NotificationsActivity.class, BatteryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.customize_done_btn).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        activity.findViewById(R.id.header_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
