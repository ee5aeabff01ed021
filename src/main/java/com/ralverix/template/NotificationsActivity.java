/*
 * Lets the user switch missed-call and SMS indicators on or off and saves the choices to shared
 * preferences. onCreate reads the stored flags into missedCallOn and smsOn, where a missing key
 * means on. It mirrors them in the check boxes and draws the preview. Each click on a row flips
 * one flag in memory and redraws through updatePreview. Nothing is written until the done button
 * stores both flags and commits, while the header back button leaves without saving. Battery,
 * date, time format and the preview background are read from the same preferences and only
 * displayed here.
 */
package com.ralverix.template;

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

import setup.ActivityInitializer;
import base.ActivityBaseHelper;
import visibility.LockScreenVisibility;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import java.util.Calendar;
import java.util.Date;

public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener 
{

	/**
	 * Static, and reassigned by every onCreate; updatePreview reads it, so it must be set before
	 * the first redraw.
	 */
	public static SharedPreferences prefs;
	
	public View headerView;
	
	public RelativeLayout missedCallButton;
	public RelativeLayout smsButton;
	public RelativeLayout doneButton;

	public TextView missedCallText;
	public TextView smsText;
	public TextView doneText;
	
	public CheckBox missedCallCheckBox;
	public CheckBox smsCheckBox;
	
	/**
	 * Working copies of the two flags; they can differ from the stored values until the done
	 * button is pressed.
	 */
	public boolean missedCallOn;
	public boolean smsOn;

	public Typeface typeface;

	/**
	 * Created once in onCreate and used only by the done button.
	 */
	public SharedPreferences.Editor editor;

	public String smsOnKey;
	public String missedCallOnKey;
	public String batteryOnKey;
	public String dateOnKey;
	public String timeFormatKey;
	
	/**
	 * Redraws the preview from the in-memory flags plus the stored battery, date and time-format
	 * settings, so an unsaved toggle shows at once. The clock text is built by hand from a
	 * Calendar read at call time and is not refreshed afterwards.
	 */
	public final void updatePreview() 
	{
		// Battery
		if (prefs.getBoolean(batteryOnKey, true)) 
		{
			// A missing battery key counts as true, so the battery is shown by default.
			findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.preview_battery_text)).setTypeface(typeface);
		} else 
		{
			findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
		}
		
		// Missed Call
		if (missedCallOn) 
		{
			findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
		} else 
		{
			findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
		}

		// SMS
		if (smsOn) 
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
		// Resets the text size and hides the marker view first, so a previous 12-hour layout does
		// not linger; only the 12-hour branch below turns them back on.
		findViewById(R.id.preview_time_text_AM_PM).setVisibility(View.GONE);

		// Format 1, also the default, is 24-hour and 0 is 12-hour. At 13:05 the 24-hour branch
		// gives "13:05", while the 12-hour branch reads HOUR as 1 and gives "01:05".
		if (prefs.getInt(timeFormatKey, 1) == 1) 
		{
			if (today.get(Calendar.HOUR_OF_DAY) < 10) 
			{
				timeBuilder.append("0");
			}
			timeBuilder.append(String.valueOf(today.get(Calendar.HOUR_OF_DAY)));
		} else 
		{
			// Calendar.HOUR is 0 at both noon and midnight, so that hour is shown as 12 rather
			// than 00.
			if (today.get(Calendar.HOUR) == 0)
			{
				timeBuilder.append("12");
			} else 
			{
				if (today.get(Calendar.HOUR) < 10) 
				{
					timeBuilder.append("0");
				}
				timeBuilder.append(String.valueOf(today.get(Calendar.HOUR)));
			}
		}
		timeBuilder.append(":");
		// Pads single-digit minutes, so 7 becomes "07".
		if (today.get(Calendar.MINUTE) < 10) 
		{
			timeBuilder.append("0");
		}
		timeBuilder.append(String.valueOf(today.get(Calendar.MINUTE)));
		// An "am" marker goes inline with the time; any other marker gets its own view
		String am = getString(R.string.am);
		if (am.equals("am")) 
		{
			// Only in 12-hour mode; at 13:05 this yields "01:05" followed directly by the pm
			// string, with no space.
			if (prefs.getInt(timeFormatKey, 1) == 0) 
			{
				if (today.get(Calendar.AM_PM) == Calendar.AM) {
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

			if (prefs.getInt(timeFormatKey, 1) == 0) 
			{
				// Shows the separate marker view and shrinks the main time to the smaller
				// dimension to make room for it.
				findViewById(R.id.preview_time_text_AM_PM).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.preview_time_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._15sdp));
				if (today.get(Calendar.AM_PM) == Calendar.AM) 
				{
					builderAM_PM.append(getString(R.string.am));
				} else 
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
		// The two toggles only redraw the preview; the flags are stored only in the done case.
		switch (v.getId()) 
		{
			case R.id.enable_missed_call_btn:
				missedCallOn = !missedCallOn;
				missedCallCheckBox.setChecked(missedCallOn);
				updatePreview();
				break;
			case R.id.enable_sms_btn:
				smsOn = !smsOn;
				smsCheckBox.setChecked(smsOn);
				updatePreview();
				break;
			case R.id.set_notification_done:
				editor.putBoolean(missedCallOnKey, missedCallOn);
				editor.putBoolean(smsOnKey, smsOn);
				// commit writes synchronously, so both flags are stored before onBackPressed runs.
				editor.commit();
				onBackPressed();
				break;
			// Leaves without writing, so any toggles made on this screen are dropped.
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
		setContentView(R.layout.activity_notifications);
		ActivityInitializer.initialize(this);
		typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
		
		// Same file name and key strings as TimeFormatActivity, so both screens read and write one
		// set of settings.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = prefs.edit();
		
		dateOnKey = getString(R.string.DATE_ON_PREF_KEY);	
		batteryOnKey = getString(R.string.BATTERY_ON_PREF_KEY);	
		timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);	

		missedCallOnKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
		smsOnKey = getString(R.string.SMS_ON_PREF_KEY);
		
		// Both flags default to on when they have never been saved.
		missedCallOn = prefs.getBoolean(missedCallOnKey, true);
		smsOn = prefs.getBoolean(smsOnKey, true);

		headerView = findViewById(R.id.header_layout);
		ImageView headerBack = headerView.findViewById(R.id.header_back_btn);
		headerBack.setOnClickListener(this);

		// Buttons
		missedCallButton = findViewById(R.id.enable_missed_call_btn);
		smsButton = findViewById(R.id.enable_sms_btn);
		doneButton = findViewById(R.id.set_notification_done);
		missedCallButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		// Text Views
		missedCallText = findViewById(R.id.enable_missed_call_text);
		smsText = findViewById(R.id.enable_sms_text);
		doneText = findViewById(R.id.set_notification_done_text);
		missedCallText.setTypeface(typeface);
		smsText.setTypeface(typeface);
		doneText.setTypeface(typeface);

		// Check boxes
		missedCallCheckBox = findViewById(R.id.enable_missed_call_checkbox);
		missedCallCheckBox.setChecked(missedCallOn);
		smsCheckBox = findViewById(R.id.enable_sms_checkbox);
		smsCheckBox.setChecked(smsOn);
		
		// Must follow loading the flags and the typeface, since updatePreview reads both fields.
		updatePreview();
		
		// Preview
		findViewById(R.id.preview_background).setBackgroundResource(getResources().getIdentifier("lock_bg_" + prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName()));
	}

	@Override
	public final void onResume() 
	{
		super.onResume();
		// Sets the visibility state to true each time this screen comes to the foreground;
		// onUserLeaveHint sets it to false when the user leaves by choice, such as pressing Home.
		LockScreenVisibility.INSTANCE.SetVisible(true);
	}
	
	@Override
	public final void onUserLeaveHint() 
	{
		super.onUserLeaveHint();
		LockScreenVisibility.INSTANCE.SetVisible(false);
	}

	
}
