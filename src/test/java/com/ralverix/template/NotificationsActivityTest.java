package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void togglesChangeThePreviewIconsAndDoneStoresBoth() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        View call = activity.findViewById(R.id.imgMissedCall);
        View sms = activity.findViewById(R.id.imgMissedSms);
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals(View.VISIBLE, sms.getVisibility());

        activity.missedCallButton.performClick();
        assertEquals(View.INVISIBLE, call.getVisibility());
        assertEquals(View.VISIBLE, sms.getVisibility());
        assertFalse(activity.missedCallCheckBox.isChecked());
        activity.smsButton.performClick();
        assertEquals(View.INVISIBLE, sms.getVisibility());

        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(NotificationsActivity.prefs.getBoolean(activity.missedCallOnKey, true));
        assertFalse(NotificationsActivity.prefs.getBoolean(activity.smsOnKey, true));
    }

    @Test
    public void backStoresNothing() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        activity.missedCallButton.performClick();
        activity.smsButton.performClick();
        activity.findViewById(R.id.header_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(NotificationsActivity.prefs.getAll().isEmpty());
    }
}
