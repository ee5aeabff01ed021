/*
 * Lets the user choose between a 12-hour and a 24-hour clock and previews the result. onCreate
 * loads the stored format, where a missing key means 1 (24-hour), and passes it to setTimeFormat.
 * That method highlights the matching button, stages the value in the editor and redraws the
 * preview. Both format buttons go through the same method. Only the done button commits the staged
 * value, while the header back button leaves without committing. Battery, missed-call, SMS, date
 * and background settings are read from the shared preferences and only displayed.
 */
package com.ralverix.template;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import setup.ActivityInitializer;
import base.ActivityBaseHelper;
import visibility.LockScreenVisibility;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatActivity extends AppCompatActivity implements View.OnClickListener 
{

	/**
	 * Static, and reassigned in every onCreate; setTimeFormat reads it, so it must be set before
	 * the first call.
	 */
	public static SharedPreferences prefs;

	public View headerView;
	
	public RelativeLayout ampmButton;
	public RelativeLayout twentyFourHourButton;
	public RelativeLayout doneButton;

	public TextView ampmText;
	public TextView twentyFourHourText;
	public TextView doneText;
	
	/**
	 * 1 means 24-hour and 0 means 12-hour; this field, not the stored value, drives the preview.
	 */
	public int timeFormat;

	/**
	 * Holds the staged format until the done button commits it.
	 */
	public SharedPreferences.Editor editor;

	public String dateOnKey;
	public String batteryOnKey;
	public String timeFormatKey;
	public String missedCallOnKey;
	public String smsOnKey;

	public Typeface typeface;
	
	/**
	 * Only the values 0 and 1 change timeFormat and the button backgrounds. Any other value leaves
	 * both as they were, but the current timeFormat is still staged and the preview is still
	 * redrawn.
	 */
	public final void setTimeFormat(int selectedTimeFormat) 
	{
		if (selectedTimeFormat == 1)
		{
			// 24 hour format
			timeFormat = 1;
			ampmButton.setBackgroundResource(R.drawable.btn_normal_click);
			twentyFourHourButton.setBackgroundResource(R.drawable.btn_sel);
		} else if (selectedTimeFormat == 0) 
		{
			// 12 hour format
			timeFormat = 0;
			ampmButton.setBackgroundResource(R.drawable.btn_sel);
			twentyFourHourButton.setBackgroundResource(R.drawable.btn_normal_click);
		}
		
		// Staged only; nothing is written until commit in onClick.
		editor.putInt(timeFormatKey, timeFormat);
		
		Log.v("PREV_TEST", "change prev now");
		// Unlike the format, these toggles come from saved preferences, and each defaults to on.
		if (prefs.getBoolean(batteryOnKey, true)) 
		{
			findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.preview_battery_text)).setTypeface(typeface);
		} else 
		{
			findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
		}
		
		// Missed Call
		if (prefs.getBoolean(missedCallOnKey, true)) 
		{
			findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
		} else 
		{
			findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
		}

		// SMS
		if (prefs.getBoolean(smsOnKey, true)) 
		{
			findViewById(R.id.imgMissedSms).setVisibility(View.VISIBLE);
		} else 
		{
			findViewById(R.id.imgMissedSms).setVisibility(View.INVISIBLE);
		}
		
		
		// Time
		((TextView) findViewById(R.id.preview_time_text)).setTypeface(typeface);
		((TextView) findViewById(R.id.preview_time_text_AM_PM)).setTypeface(typeface);

		StringBuilder timeBuilder = new StringBuilder(5);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());

		((TextView) findViewById(R.id.preview_time_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._20sdp));
		// Resets the text size and hides the marker view, so switching from 12-hour to 24-hour
		// hides them again.
		findViewById(R.id.preview_time_text_AM_PM).setVisibility(View.GONE);

		if (timeFormat == 1) 
		{
			if (today.get(Calendar.HOUR_OF_DAY) < 10) 
			{
				timeBuilder.append("0");
			}
			timeBuilder.append(String.valueOf(today.get(Calendar.HOUR_OF_DAY)));
		} else 
		{
			// HOUR reads 0 at noon and midnight and is shown as 12. At 00:30 this branch gives
			// "12:30", while the 24-hour branch gives "00:30".
			if (today.get(Calendar.HOUR) == 0) 
			{
				timeBuilder.append("12");
			} else {
				if (today.get(Calendar.HOUR) < 10) 
				{
					timeBuilder.append("0");
				}
				timeBuilder.append(String.valueOf(today.get(Calendar.HOUR)));
			}
		}
		timeBuilder.append(":");
		// Pads single-digit minutes, so 5 becomes "05".
		if (today.get(Calendar.MINUTE) < 10) 
		{
			timeBuilder.append("0");
		}
		timeBuilder.append(String.valueOf(today.get(Calendar.MINUTE)));
		
		// An "am" marker goes inline with the time; any other marker gets its own view
		String am = getString(R.string.am);
		if (am.equals("am")) 
		{
			// Only in 12-hour mode is the marker appended right after the minutes, as in
			// "09:15am".
			if (timeFormat == 0) 
			{
				if (today.get(Calendar.AM_PM) == Calendar.AM) 
				{
					timeBuilder.append(getString(R.string.am));
				} else 
				{
					timeBuilder.append(getString(R.string.pm));
				}
			}
			Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
			((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
		} else 
		{
			Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
			((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
			StringBuilder builderAM_PM = new StringBuilder(5);
			// In 24-hour mode the marker text stays empty and its view stays hidden by the reset
			// above.
			if (timeFormat == 0) 
			{
				findViewById(R.id.preview_time_text_AM_PM).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.preview_time_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._15sdp));
				if (today.get(Calendar.AM_PM) == Calendar.AM) 
				{
					builderAM_PM.append(getString(R.string.am));
				} 
				else 
				{
					builderAM_PM.append(getString(R.string.pm));
				}
			}
			((TextView) findViewById(R.id.preview_time_text_AM_PM)).setText(builderAM_PM);
		}

				
		// Date
		if (prefs.getBoolean(dateOnKey, true)) 
		{
			findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.preview_date_text)).setTypeface(typeface);
			// The stored date-format index, default 0, picks the pattern from the date_formats
			// array, which is then applied to the current time.
			Date today_date = new Date(System.currentTimeMillis());
			((TextView) findViewById(R.id.preview_date_text)).setText(DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0)], today_date));
		} else 
		{
			findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
		}
		
		
		((TextView) findViewById(R.id.preview_swipe)).setTypeface(typeface);
	}

	@Override
	public void onClick(View v) 
	{
		// Both format buttons only stage and preview the choice; writing happens only in the done
		// case.
		switch (v.getId()) 
		{
			case R.id.time_am_pm_btn:
				setTimeFormat(0);
				break;
			case R.id.time_24h_btn:
				setTimeFormat(1);
				break;
			case R.id.set_time_done:
				// Writes the staged format synchronously before leaving.
				editor.commit();
				onBackPressed();
				break;
			// Leaves without commit, so a format chosen since the last done press is not stored.
			case R.id.header_back_btn:
				onBackPressed();
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
        ActivityBaseHelper.apply(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_format);
		ActivityInitializer.initialize(this);
		typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
		
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = prefs.edit();
		
		dateOnKey = getString(R.string.DATE_ON_PREF_KEY);
		batteryOnKey = getString(R.string.BATTERY_ON_PREF_KEY);	
		timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);	

		missedCallOnKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
		smsOnKey = getString(R.string.SMS_ON_PREF_KEY);
		
		// A missing key means 24-hour.
		timeFormat = prefs.getInt(timeFormatKey, 1);

		headerView = findViewById(R.id.header_layout);
		ImageView headerBack = headerView.findViewById(R.id.header_back_btn);
		headerBack.setOnClickListener(this);

		// Buttons
		ampmButton = findViewById(R.id.time_am_pm_btn);
		twentyFourHourButton = findViewById(R.id.time_24h_btn);
		doneButton = findViewById(R.id.set_time_done);
		ampmButton.setOnClickListener(this);
		twentyFourHourButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		// Runs once the buttons and typeface exist, because setTimeFormat styles the buttons and
		// preview; it does not use the text views set up below.
		setTimeFormat(timeFormat);
		
		// Text Views
		ampmText = findViewById(R.id.time_am_pm_text);
		twentyFourHourText = findViewById(R.id.time_24h_text);
		doneText = findViewById(R.id.set_time_done_text);
		ampmText.setTypeface(typeface);
		twentyFourHourText.setTypeface(typeface);
		doneText.setTypeface(typeface);

		
		// Preview
		findViewById(R.id.preview_background).setBackgroundResource(getResources().getIdentifier("lock_bg_" + prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName()));
	}

	@Override
	public final void onResume() 
	{
		super.onResume();
		
		// Sets the visibility state to true on every return to the foreground; onUserLeaveHint
		// sets it to false when the user leaves by choice.
		LockScreenVisibility.INSTANCE.SetVisible(true);
	}
	
	@Override
	public final void onUserLeaveHint() 
	{
		super.onUserLeaveHint();
		
		LockScreenVisibility.INSTANCE.SetVisible(false);
	}
}
