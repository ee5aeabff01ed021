/*
 * Drives the customize menu and each settings screen by clicking their buttons. Each test checks
 * which screen starts or finishes, what the lock preview inside the screen shows, and what lands
 * in the preferences file the lock screen reads. The helpers launch a screen through its full
 * lifecycle, open that file, read a text view, and recover the drawable resource a background was
 * created from. That last helper lets selection states and wallpapers be compared as resource ids.
 */
package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import common.DateFormatPickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The customize menu and its settings screens. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeScreensTest {

    /**
     * These four screens host a lock preview, and the cross-screen tests loop over them.
     */
    private static final Class<?>[] SETTINGS = {TimeFormatActivity.class, DateFormatActivity.class, NotificationsActivity.class, BatteryActivity.class};

    private static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static SharedPreferences prefs() {
        // Uses the same file name and private mode as LockScreenController, so values written here
        // are the ones the lock screen reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // Works only for backgrounds inflated from a resource, whose id the shadow records.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void customizeButtonsOpenTheirScreensAndDoneAndBackClose() {
        CustomizeActivity activity = launch(CustomizeActivity.class);
        int[] buttons = {R.id.set_bg_btn, R.id.set_time_btn, R.id.set_date_btn, R.id.set_notification_btn, R.id.set_battery_btn};
        Class<?>[] screens = {BackgroundSetActivity.class, TimeFormatActivity.class, DateFormatActivity.class, NotificationsActivity.class, BatteryActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the screen
        // its own click started.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.customizeDoneButton.performClick();
        assertTrue(activity.isFinishing());

        // A fresh menu is needed because the first one is already finishing after Done.
        activity = launch(CustomizeActivity.class);
        activity.findViewById(R.id.header_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundTapStoresTheBackgroundThePreviewsThenShow() {
        BackgroundSetActivity activity = launch(BackgroundSetActivity.class);
        // Child i shows lock_bg_i; for example, child 3 shows lock_bg_3, so a tapped index is also
        // the stored wallpaper number.
        assertEquals(4, activity.backgroundList.getChildCount());
        assertEquals(R.drawable.lock_bg_3, background(activity.backgroundList.getChildAt(3)));

        activity.backgroundList.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        // The read default of 0 differs from the expected 2, so the assertion proves a write.
        assertEquals(2, prefs().getInt(activity.getString(R.string.BG_SELECTED_PREF_KEY), 0));
        for (Class<?> screen : SETTINGS) {
            assertEquals(R.drawable.lock_bg_2, background(launch(screen.asSubclass(Activity.class)).findViewById(R.id.preview_background)));
        }
    }

    @Test
    public void timeButtonsSwitchPreviewAndLookAndDoneStoresTheFormat() {
        TimeFormatActivity activity = launch(TimeFormatActivity.class);
        activity.ampmButton.performClick();
        // Expects a padded two-digit hour and minute with am or pm appended and no space between
        // them.
        assertTrue(text(activity, R.id.preview_time_text).matches("\\d\\d:\\d\\d[ap]m"));
        // The chosen format's button is drawn with btn_sel and the other with btn_normal_click.
        assertEquals(R.drawable.btn_sel, background(activity.ampmButton));
        assertEquals(R.drawable.btn_normal_click, background(activity.twentyFourHourButton));

        activity.twentyFourHourButton.performClick();
        assertTrue(text(activity, R.id.preview_time_text).matches("\\d\\d:\\d\\d"));
        assertEquals(R.drawable.btn_normal_click, background(activity.ampmButton));
        assertEquals(R.drawable.btn_sel, background(activity.twentyFourHourButton));

        // Switching back to 12 hour before Done should store 0; reading with a default of 1 means
        // a 0 can only come from this write.
        activity.ampmButton.performClick();
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs().getInt(activity.timeFormatKey, 1));
    }

    @Test
    public void dateToggleChangesThePreviewAndDoneStoresIt() {
        DateFormatActivity activity = launch(DateFormatActivity.class);
        // Dates start enabled, so one click turns them off, and the preview is hidden with
        // INVISIBLE, which keeps its space.
        activity.enableDateButton.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.preview_date_text).getVisibility());
        assertFalse(activity.enableDateCheckbox.isChecked());

        activity.setDateDoneButton.performClick();
        assertTrue(activity.isFinishing());
        // The default true is the opposite of the expected value, so false shows the screen stored
        // it.
        assertFalse(prefs().getBoolean(activity.dateOnPrefKey, true));
    }

    @Test
    public void datePickerListsTheFormatsWithTodayAndTheChoiceIsStoredAndShown() {
        DateFormatActivity activity = launch(DateFormatActivity.class);
        activity.dateFormatButton.performClick();
        DateFormatPickerDialog dialog = (DateFormatPickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's content is a bare ListView, the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Date today = new Date();
        assertEquals(activity.dateFormats.length, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            // Each row previews its pattern applied to today, in the same order as dateFormats.
            assertEquals(DateFormat.format(activity.dateFormats[i], today).toString(), list.getItemAtPosition(i).toString());
        }

        // Position and id 3 pick the fourth format.
        list.performItemClick(null, 3, 3);
        // Runs any work posted by the click before the dialog and the preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs().getInt(activity.dateFormatPrefKey, 0));
        assertEquals(DateFormat.format(activity.dateFormats[3], today).toString(), text(activity, R.id.preview_date_text));
    }

    @Test
    public void notificationTogglesChangeThePreviewIconsAndDoneStoresBoth() {
        NotificationsActivity activity = launch(NotificationsActivity.class);
        // Both toggles start on; turning off missed calls must hide only that icon and leave the
        // SMS icon visible.
        activity.missedCallButton.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgMissedCall).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgMissedSms).getVisibility());
        activity.smsButton.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgMissedSms).getVisibility());

        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
        // Both keys are read with a default of true, so each false is a stored change.
        assertFalse(prefs().getBoolean(activity.missedCallOnKey, true));
        assertFalse(prefs().getBoolean(activity.smsOnKey, true));
    }

    @Test
    public void batteryToggleChangesThePreviewAndDoneStoresIt() {
        BatteryActivity activity = launch(BatteryActivity.class);
        activity.enableBatteryButton.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.preview_battery_holder).getVisibility());
        assertFalse(activity.enableBatteryCheckbox.isChecked());

        activity.setBatteryDoneButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean(activity.batteryOnKey, true));
    }

    @Test
    public void backFromTimeOrNotificationsStoresNothing() {
        TimeFormatActivity time = launch(TimeFormatActivity.class);
        time.ampmButton.performClick();
        time.findViewById(R.id.header_back_btn).performClick();
        NotificationsActivity notifications = launch(NotificationsActivity.class);
        notifications.missedCallButton.performClick();
        notifications.smsButton.performClick();
        notifications.findViewById(R.id.header_back_btn).performClick();
        assertTrue(time.isFinishing() && notifications.isFinishing());
        // Robolectric starts each test with empty preferences, so an empty file means neither
        // screen wrote anything when left through back.
        assertTrue(prefs().getAll().isEmpty());
    }

    // the package is instrumented so that its System.currentTimeMillis follows SystemClock
    @Test
    @Config(instrumentedPackages = "com.ralverix.template")
    public void everyPreviewPadsTheTwelveHourClock() {
        // Worked value: at 21:07, Calendar.HOUR gives 9, padded to 09, and minute 7 is padded to
        // 07; with pm appended inline the result is 09:07pm.
        Calendar evening = Calendar.getInstance();
        evening.set(2096, Calendar.OCTOBER, 2, 21, 7, 0);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
        // 0 selects the 12-hour clock before any screen reads it.
        prefs().edit().putInt(RuntimeEnvironment.getApplication().getString(R.string.TIME_FORMAT_PREF_KEY), 0).commit();
        for (Class<?> screen : SETTINGS) {
            // The screen's name is the failure message, so a failure points at the preview that
            // differs.
            assertEquals(screen.getSimpleName(), "09:07pm", text(launch(screen.asSubclass(Activity.class)), R.id.preview_time_text));
        }
    }
}
