package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatActivityTest {

    private static int background(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void buttonsSwitchPreviewAndLookAndDoneStoresTheFormat() {
        TimeFormatActivity activity = Robolectric.buildActivity(TimeFormatActivity.class).setup().get();
        TextView time = activity.findViewById(R.id.preview_time_text);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        activity.ampmButton.performClick();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d[ap]m"));
        assertEquals(R.drawable.btn_sel, background(activity.ampmButton));
        assertEquals(R.drawable.btn_normal_click, background(activity.twentyFourHourButton));

        activity.twentyFourHourButton.performClick();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(R.drawable.btn_normal_click, background(activity.ampmButton));
        assertEquals(R.drawable.btn_sel, background(activity.twentyFourHourButton));

        activity.ampmButton.performClick();
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, TimeFormatActivity.prefs.getInt(activity.getString(R.string.TIME_FORMAT_PREF_KEY), 1));
    }

    @Test
    public void backStoresNothing() {
        TimeFormatActivity activity = Robolectric.buildActivity(TimeFormatActivity.class).setup().get();
        activity.ampmButton.performClick();
        activity.findViewById(R.id.header_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(TimeFormatActivity.prefs.contains(activity.getString(R.string.TIME_FORMAT_PREF_KEY)));
    }
}
