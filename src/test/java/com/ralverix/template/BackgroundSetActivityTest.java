package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSetActivityTest {

    @Test
    public void tapStoresTheBackgroundThePreviewsThenShow() {
        BackgroundSetActivity activity = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.bg_list);
        assertEquals(4, list.getChildCount());
        assertEquals(R.drawable.lock_bg_3, shadowOf(list.getChildAt(3).getBackground()).getCreatedFromResId());

        list.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences(activity.getPackageName(), 0)
                .getInt(activity.getString(R.string.BG_SELECTED_PREF_KEY), 0));

        Class<?>[] screens = {TimeFormatActivity.class, DateFormatActivity.class, NotificationsActivity.class, BatteryActivity.class};
        for (Class<?> screen : screens) {
            Activity settings = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertEquals(R.drawable.lock_bg_2, shadowOf(settings.findViewById(R.id.preview_background).getBackground()).getCreatedFromResId());
        }
    }
}
