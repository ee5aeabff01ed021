/*
 * Lets the user turn the lock-screen date on or off and choose its format, while drawing a live
 * preview of the lock screen from shared preferences. onCreate loads the preference keys, the
 * format array and the font, binds the views and calls updatePreview, which rebuilds the battery
 * holder, the missed-call and SMS icons, the time and the date on every call. The date toggle
 * lives only in the dateEnabled field until the done button commits it, and the header back button
 * leaves without saving it. The format picker dialog gets an editor on the same preferences file,
 * and closing it reruns updatePreview.
 */
package com.ralverix.template;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.ActivityBaseHelper;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import common.DateFormatPickerDialog;
import visibility.LockScreenVisibility;

import java.util.Calendar;
import java.util.Date;

import setup.ActivityInitializer;

public class DateFormatActivity extends AppCompatActivity implements View.OnClickListener {

    public View headerLayout;
    public RelativeLayout enableDateButton;
    public RelativeLayout dateFormatButton;
    public RelativeLayout setDateDoneButton;
    public TextView enableDateText;
    public TextView dateFormatText;
    public TextView setDateDoneText;
    public CheckBox enableDateCheckbox;
    public boolean dateEnabled;
    /**
     * Static, so it holds the preferences opened by the most recent onCreate; updatePreview reads
     * it and must not run before it is assigned.
     */
    public static SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public String dateOnPrefKey;
    public String batteryOnPrefKey;
    public String timeFormatPrefKey;
    public String dateFormatPrefKey;
    public String missedCallOnPrefKey;
    public String smsOnPrefKey;

    public Typeface fontTypeface;
    public String[] dateFormats;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_format);
        ActivityInitializer.initialize(this);
        // Patterns for android.text.format.DateFormat. The chosen one is stored as an index into
        // this array under dateFormatPrefKey, with a default of 0. A stored index outside the
        // array would throw here and in updatePreview.
        dateFormats = getResources().getStringArray(R.array.date_formats);
        fontTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        dateOnPrefKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryOnPrefKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatPrefKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        dateFormatPrefKey = getString(R.string.DATE_FORMAT_PREF_KEY);
        missedCallOnPrefKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
        smsOnPrefKey = getString(R.string.SMS_ON_PREF_KEY);

        // Defaults to true, so the date shows until the user turns it off and presses done.
        dateEnabled = preferences.getBoolean(dateOnPrefKey, true);

        String dateFormat = dateFormats[preferences.getInt(dateFormatPrefKey, 0)];
        headerLayout = findViewById(R.id.header_layout);
        headerLayout.findViewById(R.id.header_back_btn).setOnClickListener(this);

        enableDateButton = findViewById(R.id.enable_date_btn);
        dateFormatButton = findViewById(R.id.date_format_btn);
        setDateDoneButton = findViewById(R.id.set_date_done);

        enableDateButton.setOnClickListener(this);
        dateFormatButton.setOnClickListener(this);
        setDateDoneButton.setOnClickListener(this);

        enableDateText = findViewById(R.id.enable_date_text);
        dateFormatText = findViewById(R.id.date_format_text);
        setDateDoneText = findViewById(R.id.set_date_done_text);

        enableDateText.setTypeface(fontTypeface);
        dateFormatText.setTypeface(fontTypeface);
        setDateDoneText.setTypeface(fontTypeface);

        enableDateCheckbox = findViewById(R.id.enable_date_checkbox);
        // The checkbox has no listener of its own; onClick keeps it in step with dateEnabled.
        enableDateCheckbox.setChecked(dateEnabled);

        updatePreview();
        // The drawable is looked up by name from the stored background index, so index 3 gives
        // lock_bg_3. getIdentifier returns 0 when no such drawable exists, which leaves the
        // preview without a background.
        findViewById(R.id.preview_background).setBackgroundResource(
                getResources().getIdentifier("lock_bg_"+preferences.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName()));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The shared visibility flag is set while this screen is in front and cleared in
        // onUserLeaveHint when the user leaves with Home.
        LockScreenVisibility.INSTANCE.SetVisible(true);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        LockScreenVisibility.INSTANCE.SetVisible(false);
    }

    public final void updatePreview() {
        Log.v("PREV_TEST", "change prev now");


        //we need to show, if battery is turned on
        if (preferences.getBoolean(batteryOnPrefKey, true)) {

            // INVISIBLE rather than GONE keeps the holder's space, so the rest of the preview does
            // not shift when a part is hidden.
            findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.preview_battery_text)).setTypeface(fontTypeface);

        } else {
            //hide
            findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
        }


        //we need to show, if missed-call is turned on
        if (preferences.getBoolean(missedCallOnPrefKey, true)) {

            findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
        }

        //we need to show, if missed-sms is turned on
        if (preferences.getBoolean(smsOnPrefKey, true)) {

            findViewById(R.id.imgMissedSms).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.imgMissedSms).setVisibility(View.INVISIBLE);
        }





        //TIME PREVIEW

        ((TextView)findViewById(R.id.preview_time_text)).setTypeface(fontTypeface);
        ((TextView)findViewById(R.id.preview_time_text_AM_PM)).setTypeface(fontTypeface);

        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());


        //reset text-size
        ((TextView)findViewById(R.id.preview_time_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen._20sdp));

        // The time text is reset to _20sdp and the AM/PM view is hidden on each call, because the
        // 12-hour branch below may have shrunk the text or shown that view on an earlier call.
        findViewById(R.id.preview_time_text_AM_PM).setVisibility(View.GONE);

        //add hours digit(s)
        if (preferences.getInt(timeFormatPrefKey, 1) == 1) {
            // Time format 1, the default, is 24-hour and uses HOUR_OF_DAY, while 0 is 12-hour. At
            // 21:05 this path gives 21:05, and at 9:05 it pads the hour to 09:05.
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
                timeBuilder.append("0");
            timeBuilder.append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        } else {

            // Calendar.HOUR is 0 at both midnight and noon, which 12-hour time shows as 12, so
            // 00:30 becomes 12:30. At 15:07, HOUR is 3 and is padded to 03:07.
            if (calendar.get(Calendar.HOUR) == 0) {
                timeBuilder.append("12");

            } else {

                if (calendar.get(Calendar.HOUR) < 10)
                    timeBuilder.append("0");
                timeBuilder.append(String.valueOf(calendar.get(Calendar.HOUR)));
            }
        }

        //add separator
        timeBuilder.append(":");



        //add minutes digit(s)
        if (calendar.get(Calendar.MINUTE) < 10)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(calendar.get(Calendar.MINUTE)));




        //if string is in letters_, add the suffix to the time string
        if (getString(R.string.am).equals("am")) {
            //add suffix to 12 hr format
            if (preferences.getInt(timeFormatPrefKey, 1) == 0) {

                // When the am string resource is the literal am, the suffix is appended directly
                // to the time, as in 03:07pm. In 24-hour mode nothing is added.
                if (calendar.get(Calendar.AM_PM) == Calendar.AM)
                    timeBuilder.append(getString(R.string.am));
                else
                    timeBuilder.append(getString(R.string.pm));
            }



            Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
            ((TextView)findViewById(R.id.preview_time_text)).setText(timeBuilder);



        } else {
            // For any other am text, the suffix goes into the separate AM/PM view instead. In
            // 12-hour mode the main time text also shrinks to _15sdp to leave room for it.
            Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
            ((TextView)findViewById(R.id.preview_time_text)).setText(timeBuilder);

            // In 24-hour mode this stays empty, and the AM/PM view stays GONE from the reset
            // above.
            StringBuilder am_pm_builder = new StringBuilder(5);

            //add am / pm suffix
            if (preferences.getInt(timeFormatPrefKey, 1) == 0) {

                findViewById(R.id.preview_time_text_AM_PM).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.preview_time_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen._15sdp));


                //add 'am' or 'pm'
                if (calendar.get(Calendar.AM_PM) == Calendar.AM)
                    am_pm_builder.append(getString(R.string.am));
                else
                    am_pm_builder.append(getString(R.string.pm));
            }






            ((TextView)findViewById(R.id.preview_time_text_AM_PM)).setText(am_pm_builder);


        }


        //DATE PREVIEW
        if (dateEnabled) {
            // Uses the in-memory dateEnabled rather than the stored flag, so the preview follows
            // the toggle before it is saved.
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.preview_date_text)).setTypeface(fontTypeface);

            // The pattern index is reread from preferences on each call, which is how a format
            // picked in the dialog appears once it closes.
            Date date = new Date(System.currentTimeMillis());
            ((TextView)findViewById(R.id.preview_date_text)).setText(android.text.format.DateFormat.format(getResources().getStringArray(
                    R.array.date_formats)[preferences.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0)], date));
        } else {
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
        }


        ((TextView)findViewById(R.id.preview_swipe)).setTypeface(fontTypeface);

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.header_back_btn:
                onBackPressed();
                break;
            case R.id.enable_date_btn:
                // Only the field changes here; the preference is written when done is pressed.
                dateEnabled = !dateEnabled;
                enableDateCheckbox.setChecked(dateEnabled);
                updatePreview();
                break;



            case R.id.date_format_btn:


                DateFormatPickerDialog datePicker = new DateFormatPickerDialog(DateFormatActivity.this);
                datePicker.activity = DateFormatActivity.this;
                // The dialog's static preferences and its editor point at the same package-named
                // private file that this activity uses.
                datePicker.editor = (DateFormatPickerDialog.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE)).edit();
                datePicker.typeface = fontTypeface;
                datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Rebuilding on dismiss picks up whatever format index is stored once the
                        // dialog closes.
                        updatePreview();
                    }
                });
                datePicker.show();


                break;





            case R.id.set_date_done:
                editor.putBoolean(dateOnPrefKey, dateEnabled);
                // commit writes synchronously, so the value is stored before the screen is left.
                editor.commit();
                onBackPressed();
                break;
        }
    }

}
