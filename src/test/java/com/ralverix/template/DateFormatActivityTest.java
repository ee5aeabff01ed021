package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import common.DateFormatPickerDialog;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateFormatActivityTest {

    @Test
    public void toggleChangesThePreviewAndDoneStoresIt() {
        DateFormatActivity activity = Robolectric.buildActivity(DateFormatActivity.class).setup().get();
        View date = activity.findViewById(R.id.preview_date_text);
        assertEquals(View.VISIBLE, date.getVisibility());

        activity.enableDateButton.performClick();
        assertEquals(View.INVISIBLE, date.getVisibility());
        assertFalse(activity.enableDateCheckbox.isChecked());

        activity.setDateDoneButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(DateFormatActivity.preferences.getBoolean(activity.dateOnPrefKey, true));
    }

    @Test
    public void pickerListsTheFormatsWithTodayAndTheChoiceIsStoredAndShown() {
        DateFormatActivity activity = Robolectric.buildActivity(DateFormatActivity.class).setup().get();
        activity.dateFormatButton.performClick();
        DateFormatPickerDialog dialog = (DateFormatPickerDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Date today = new Date();
        assertEquals(activity.dateFormats.length, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals(DateFormat.format(activity.dateFormats[i], today).toString(), list.getItemAtPosition(i).toString());
        }

        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, DateFormatActivity.preferences.getInt(activity.dateFormatPrefKey, 0));
        assertEquals(DateFormat.format(activity.dateFormats[3], today).toString(),
                ((TextView) activity.findViewById(R.id.preview_date_text)).getText().toString());
    }
}
