package ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralverix.template.LockActivity;
import com.ralverix.template.services.MissedNotificationListener;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import events.LockEvents;
import listeners.LockViewCallback;

import java.util.Calendar;

/**
 * The lock view: the lock face the settings screens preview, laid out from the same preferences,
 * and a PIN entry that unlocks.
 */
public class LockScreenController implements View.OnClickListener {

    public final LockActivity activity;
    public final LockViewCallback callback;
    public final SharedPreferences prefs;

    public View rootView;
    public TextView timeText;
    public TextView timeText_AM_PM;
    public TextView batteryText;
    public TextView dateText;
    public EditText pinText;

    public boolean dateEnabled;
    public String dateFormat;

    // Closes this lock screen when the lock is switched off; registered while the view is set up.
    public LockEvents lockEvents;

    public LockScreenController(LockActivity activity, LockViewCallback callback) {
        this.activity = activity;
        this.callback = callback;
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    public final void setUp() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.lock_screen, null);
        timeText = rootView.findViewById(R.id.preview_time_text);
        timeText_AM_PM = rootView.findViewById(R.id.preview_time_text_AM_PM);
        batteryText = rootView.findViewById(R.id.preview_battery_text);
        dateText = rootView.findViewById(R.id.preview_date_text);
        pinText = rootView.findViewById(R.id.lock_pin_text);
        rootView.findViewById(R.id.lock_unlock_btn).setOnClickListener(this);

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_name));
        timeText.setTypeface(typeface);
        timeText_AM_PM.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.preview_swipe)).setTypeface(typeface);

        lockEvents = new LockEvents(activity);
        activity.registerReceiver(lockEvents, new IntentFilter(activity.getPackageName()));
    }

    public final void tearDown() {
        activity.unregisterReceiver(lockEvents);
    }

    /** Background, battery, missed call and SMS icons and the date's state, as the previews show them. */
    public final void refreshViews() {
        int bgIndex = prefs.getInt(activity.getString(R.string.BG_SELECTED_PREF_KEY), 0);
        rootView.findViewById(R.id.preview_background).setBackgroundResource(activity.getResources().getIdentifier("lock_bg_" + bgIndex, "drawable", activity.getPackageName()));
        setShown(R.id.preview_battery_holder, R.string.BATTERY_ON_PREF_KEY, true);
        // An indicator shows only while such a notification is showing.
        setShown(R.id.imgMissedCall, R.string.MISSED_CALL_ON_PREF_KEY, !MissedNotificationListener.missedCalls.isEmpty());
        setShown(R.id.imgMissedSms, R.string.SMS_ON_PREF_KEY, !MissedNotificationListener.messages.isEmpty());
        dateEnabled = setShown(R.id.preview_date_text, R.string.DATE_ON_PREF_KEY, true);
        dateFormat = activity.getResources().getStringArray(R.array.date_formats)[prefs.getInt(activity.getString(R.string.DATE_FORMAT_PREF_KEY), 0)];
    }

    // Shows the view when the preference is on (the default) and it has something to show, else
    // leaves its place empty.
    private boolean setShown(int viewId, int keyId, boolean showing) {
        boolean on = prefs.getBoolean(activity.getString(keyId), true) && showing;
        rootView.findViewById(viewId).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        return on;
    }

    /** The time, formatted as the previews format it, and the battery level. */
    public final void refreshStatus() {
        // time format preference: 1 = 24 hour, 0 = 12 hour
        boolean twelveHour = prefs.getInt(activity.getString(R.string.TIME_FORMAT_PREF_KEY), 1) == 0;
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen._20sdp));
        timeText_AM_PM.setVisibility(View.GONE);

        int hour = cal.get(twelveHour ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
        // Calendar.HOUR is 0 at both midnight and noon, so it is shown as "12".
        if (twelveHour && hour == 0) {
            hour = 12;
        }
        if (hour < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(hour).append(":");
        if (cal.get(Calendar.MINUTE) < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(cal.get(Calendar.MINUTE));

        String marker = activity.getString(cal.get(Calendar.AM_PM) == Calendar.AM ? R.string.am : R.string.pm);
        // An "am" marker goes inline with the time; any other marker gets its own view beside a
        // smaller time text.
        if (activity.getString(R.string.am).equals("am")) {
            if (twelveHour) {
                timeBuilder.append(marker);
            }
            timeText.setText(timeBuilder);
        } else {
            timeText.setText(timeBuilder);
            if (twelveHour) {
                timeText_AM_PM.setVisibility(View.VISIBLE);
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen._15sdp));
            }
            timeText_AM_PM.setText(twelveHour ? marker : "");
        }

        // The battery state is a sticky broadcast: registering no receiver returns the last one.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            batteryText.setText(activity.getString(R.string.battery_level, level));
        }
    }

    /** Clears the entered PIN. */
    public final void reset() {
        pinText.setText("");
    }

    @Override
    public void onClick(View v) {
        String pin = prefs.getString(activity.getString(R.string.PIN_PREF_KEY), "");
        if (pinText.getText().toString().equals(pin)) {
            // onDestroy removes the overlay.
            activity.finish();
            return;
        }
        activity.intruderDetected = true;
        if (activity.cameraPreview != null) {
            activity.cameraPreview.takePhoto();
        }
        reset();
        callback.showOnMainThread(R.string.wrong_pin);
    }
}
