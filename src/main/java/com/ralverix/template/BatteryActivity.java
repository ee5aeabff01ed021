/*
 * Shows a lock-screen preview and lets the user turn the battery indicator on or off before
 * saving. onCreate loads the stored battery choice into batteryEnabled, registers the click
 * listener and draws the preview, which also reflects the saved missed call, SMS, time format,
 * date and background settings. Tapping the enable button only flips the in-memory flag and
 * redraws. The choice reaches SharedPreferences only when the done button commits it. onResume
 * sets the LockScreenVisibility flag to true and onUserLeaveHint sets it to false.
 */
package com.ralverix.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import setup.ActivityInitializer;
import base.ActivityBaseHelper;
import visibility.LockScreenVisibility;

import java.util.Calendar;
import java.util.Date;

public class BatteryActivity extends AppCompatActivity implements View.OnClickListener {

    // declare the variables used in this activity
    public Typeface typeface;
    /**
     * Static, so every instance shares it; each onCreate reassigns it, and updatePreview reads it,
     * so updatePreview must not run before onCreate has set it.
     */
    public static SharedPreferences prefs;
    /**
     * One editor for the life of the activity; its pending changes reach storage only when the
     * done button commits them.
     */
    public SharedPreferences.Editor editor;
    public String dateOnKey;
    public String batteryOnKey;
    public String timeFormatKey;
    public String missedCallOnKey;
    public String smsOnKey;
    public TextView enableBatteryText;
    public TextView setBatteryDoneText;
    public CheckBox enableBatteryCheckbox;
    /**
     * Unsaved working choice: it starts from the stored value, or true when nothing is stored, and
     * flips on each tap of the enable button.
     */
    public boolean batteryEnabled;

    // declare the ui placeholders used in this activity
    public View header;
    public RelativeLayout enableBatteryButton;
    public RelativeLayout setBatteryDoneButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        // set the view
        setContentView(R.layout.activity_battery);
        ActivityInitializer.initialize(this);

        // initialize the ui elements of this activity
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        // Restore preferences
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        dateOnKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryOnKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        missedCallOnKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
        smsOnKey = getString(R.string.SMS_ON_PREF_KEY);
        // initialize the selection to the current preference value
        batteryEnabled = prefs.getBoolean(batteryOnKey, true);

        // initialize the header
        header = findViewById(R.id.header_layout);
        ImageView headerBackButton = header.findViewById(R.id.header_back_btn);
        headerBackButton.setOnClickListener(this);

        // initialize the buttons in this activity
        enableBatteryButton = findViewById(R.id.enable_battery_btn);
        setBatteryDoneButton = findViewById(R.id.set_battery_done);
        // assign the listener to each button
        enableBatteryButton.setOnClickListener(this);
        setBatteryDoneButton.setOnClickListener(this);
        // get the texts of the buttons
        enableBatteryText = findViewById(R.id.enable_battery_text);
        setBatteryDoneText = findViewById(R.id.set_battery_done_text);
        // set the typefaces of the buttons
        enableBatteryText.setTypeface(typeface);
        setBatteryDoneText.setTypeface(typeface);

        //initialize checkbox to current preference value
        enableBatteryCheckbox = findViewById(R.id.enable_battery_checkbox);
        // The checkbox has no listener of its own here; onClick keeps it in step with
        // batteryEnabled.
        enableBatteryCheckbox.setChecked(batteryEnabled);

        // initialize the preview screen
        updatePreview();
        RelativeLayout previewBg = findViewById(R.id.preview_background);
        int colorIndex = prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0);
        // The drawable is looked up by name, so a saved index of 3 resolves to lock_bg_3 and an
        // unset index to lock_bg_0; getIdentifier returns 0 when no drawable has that name.
        int drawableId = getResources().getIdentifier("lock_bg_" + colorIndex, "drawable", getPackageName());
        previewBg.setBackgroundResource(drawableId);

    }

    // call this method to refresh the preview
    public final void updatePreview() {
        // set the battery on or off, based on current preference
        if (batteryEnabled) {
            // Battery visibility comes from the field rather than prefs, so an unsaved toggle
            // shows at once; every other setting is re-read from prefs on each call.
            View batteryHolder = findViewById(R.id.preview_battery_holder);
            batteryHolder.setVisibility(View.VISIBLE);
            // get the battery level text view and set typeface
            TextView batteryText = findViewById(R.id.preview_battery_text);
            batteryText.setTypeface(typeface);
        } else {
            View batteryHolder = findViewById(R.id.preview_battery_holder);
            batteryHolder.setVisibility(View.INVISIBLE);
        }

        // show missed call information
        boolean missedCallOn = prefs.getBoolean(missedCallOnKey, true);
        if (missedCallOn) {
            View image = findViewById(R.id.imgMissedCall);
            image.setVisibility(View.VISIBLE);
        } else {
            View image = findViewById(R.id.imgMissedCall);
            image.setVisibility(View.INVISIBLE);
        }

        // show missed sms information
        boolean missedSmsOn = prefs.getBoolean(smsOnKey, true);
        if (missedSmsOn) {
            View image = findViewById(R.id.imgMissedSms);
            image.setVisibility(View.VISIBLE);
        } else {
            View image = findViewById(R.id.imgMissedSms);
            image.setVisibility(View.INVISIBLE);
        }

        TextView timeText = findViewById(R.id.preview_time_text);
        timeText.setTypeface(typeface);
        TextView timeText_AM_PM = findViewById(R.id.preview_time_text_AM_PM);
        timeText_AM_PM.setTypeface(typeface);
        // A capacity of 5 fits HH:MM, and the builder grows if a marker is appended.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Size and AM/PM visibility are reset on every call, because the branch below may have
        // shrunk the time or shown the marker view on an earlier call.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._20sdp));
        timeText_AM_PM.setVisibility(View.GONE);

        // time format preference: 1 = 24 hour, 0 = 12 hour
        if (prefs.getInt(timeFormatKey, 1) == 1) {
            // set the textview to the current time
            if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
                // Pads single-digit hours, so 9 becomes 09 while 14 stays 14.
                timeBuilder.append("0");
            }
            timeBuilder.append(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
        } else {
            // Calendar.HOUR is 0 at both noon and midnight, so 0 is shown as 12; for example 12:05
            // pm gives HOUR 0 and the text 12.
            if (cal.get(Calendar.HOUR) == 0) {
                timeBuilder.append("12");
            } else {
                if (cal.get(Calendar.HOUR) < 10) {
                    timeBuilder.append("0");
                }
                timeBuilder.append(String.valueOf(cal.get(Calendar.HOUR)));
            }
        }
        timeBuilder.append(":");
        // Minutes are padded the same way, so 9:07 am in 12-hour mode builds 09:07.
        if (cal.get(Calendar.MINUTE) < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(String.valueOf(cal.get(Calendar.MINUTE)));


        // When the am string is exactly am, the marker is appended to the time itself, as in
        // 09:07am; for any other text it goes in the separate AM/PM view instead.
        if (getString(R.string.am).equals("am")) {


            // The default of 1 means a format that was never saved counts as 24-hour, so no marker
            // is added.
            if (prefs.getInt(timeFormatKey, 1) == 0) {
                // Not in 24 hour. append AM/PM
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    timeBuilder.append(getString(R.string.am));
                } else {
                    timeBuilder.append(getString(R.string.pm));
                }
            }

            Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
            timeText.setText(timeBuilder);
        } else {
            Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
            timeText.setText(timeBuilder);
            // Stays empty in 24-hour mode, so the AM/PM view's text is cleared as well as hidden.
            StringBuilder timeBuilder_AM_PM = new StringBuilder(5);
            if (prefs.getInt(timeFormatKey, 1) == 0) {
                timeText_AM_PM.setVisibility(View.VISIBLE);
                // The time shrinks to _15sdp to make room for the separate AM/PM view.
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._15sdp));

                // Not in 24 hour. append AM/PM
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    timeBuilder_AM_PM.append(getString(R.string.am));
                } else {
                    timeBuilder_AM_PM.append(getString(R.string.pm));
                }
            }

            timeText_AM_PM.setText(timeBuilder_AM_PM);
        }

        // set the date, if enabled selected
        boolean dateOn = prefs.getBoolean(dateOnKey, true);
        if ( dateOn ) {
            View dateText = findViewById(R.id.preview_date_text);
            dateText.setVisibility(View.VISIBLE);
            TextView dt = findViewById(R.id.preview_date_text);
            dt.setTypeface(typeface);
            Date currentDate = new Date(System.currentTimeMillis());
            // The saved index, 0 when unset, picks a pattern from the date_formats array, and
            // DateFormat.format applies that pattern to the current date.
            dt.setText(DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY),0)], currentDate));
        } else {
            View dateText = findViewById(R.id.preview_date_text);
            dateText.setVisibility(View.INVISIBLE);
        }

        TextView swipe = findViewById(R.id.preview_swipe);
        swipe.setTypeface(typeface);


    }

    // this listener gets notified when the buttons of this activity are clicked
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                onBackPressed();
                break;
            case R.id.enable_battery_btn:
                // Only the field and the checkbox change here; nothing is stored until done is
                // pressed.
                batteryEnabled = !batteryEnabled;
                //Update checkbox in to match
                enableBatteryCheckbox.setChecked(batteryEnabled);
                updatePreview();
                break;
            case R.id.set_battery_done:
                // save the preference and quit
                editor.putBoolean(batteryOnKey,batteryEnabled);
                // commit writes synchronously, so the value is stored before onBackPressed leaves
                // this screen.
                editor.commit();
                // return to the previous screen
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume sets the LockScreenVisibility flag to true; onUserLeaveHint clears it when
        // the user sends this screen to the background, for example by pressing Home.
        LockScreenVisibility.INSTANCE.SetVisible(true);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        LockScreenVisibility.INSTANCE.SetVisible(false);
    }
}
