/*
 * Acts as a menu of customization screens: onCreate loads the font, applies it to every button
 * label and registers this activity as the click listener for the header back button and six
 * buttons. onClick starts the background, time, date, notification or battery settings activity
 * for the matching button, and the back and done buttons both call onBackPressed. As in
 * BatteryActivity, onResume sets the LockScreenVisibility flag to true and onUserLeaveHint sets it
 * to false.
 */
package com.ralverix.template;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import setup.ActivityInitializer;
import base.ActivityBaseHelper;
import visibility.LockScreenVisibility;

public class CustomizeActivity extends AppCompatActivity implements View.OnClickListener {

    // declare variables used in this activity
    public Typeface typeface;

    // declare the ui placeholders used in this activity
    public View header;
    public RelativeLayout setBackgroundButton;
    public RelativeLayout setTimeButton;
    public RelativeLayout setDateButton;
    public RelativeLayout setNotificationButton;
    public RelativeLayout setBatteryButton;
    public RelativeLayout customizeDoneButton;
    public TextView setBackgroundText;
    public TextView setTimeText;
    public TextView setDateText;
    public TextView setNotificationText;
    public TextView setBatteryText;
    public TextView customizeDoneText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);

        // set the view
        setContentView(R.layout.activity_customize);

        ActivityInitializer.initialize(this);

        // initialize the ui elements of this activity
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        // initialize the header
        header = findViewById(R.id.header_layout);
        // The back button is looked up inside the header view rather than across the whole layout.
        ImageView headerBackButton = header.findViewById(R.id.header_back_btn);
        headerBackButton.setOnClickListener(this);

        // initialize the buttons in this activity
        setBackgroundButton = findViewById(R.id.set_bg_btn);
        setTimeButton = findViewById(R.id.set_time_btn);
        setDateButton = findViewById(R.id.set_date_btn);
        setNotificationButton = findViewById(R.id.set_notification_btn);
        setBatteryButton = findViewById(R.id.set_battery_btn);
        customizeDoneButton = findViewById(R.id.customize_done_btn);

        // assign the listener to each button
        setBackgroundButton.setOnClickListener(this);
        setTimeButton.setOnClickListener(this);
        setDateButton.setOnClickListener(this);
        setNotificationButton.setOnClickListener(this);
        setBatteryButton.setOnClickListener(this);
        // All six buttons and the back button share this activity as their listener, so onClick
        // tells them apart by view id.
        customizeDoneButton.setOnClickListener(this);

        // initialize the texts in this activity
        setBackgroundText = findViewById(R.id.set_bg_text);
        setTimeText = findViewById(R.id.set_time_text);
        setDateText = findViewById(R.id.set_date_text);
        setNotificationText = findViewById(R.id.set_notification_text);
        setBatteryText = findViewById(R.id.set_battery_text);
        customizeDoneText = findViewById(R.id.customize_done_text);

        // set the font typeface for each text
        setBackgroundText.setTypeface(typeface);
        setTimeText.setTypeface(typeface);
        setDateText.setTypeface(typeface);
        setNotificationText.setTypeface(typeface);
        setBatteryText.setTypeface(typeface);
        customizeDoneText.setTypeface(typeface);
    }

    // this listener gets notified when the buttons of this activity are clicked
    @Override
    public void onClick(View v) {
        // Each settings screen is started on top of this one without finishing it, so pressing
        // back there returns here.
        switch (v.getId()) {
            case R.id.header_back_btn:
                onBackPressed();
                break;
            case R.id.set_bg_btn:
                startActivity(new Intent(this, BackgroundSetActivity.class));
                break;
            case R.id.set_time_btn:
                startActivity(new Intent(this, TimeFormatActivity.class));
                break;
            case R.id.set_date_btn:
                startActivity(new Intent(this, DateFormatActivity.class));
                break;
            case R.id.set_notification_btn:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case R.id.set_battery_btn:
                // BatteryActivity keeps its change unsaved until its own done button is pressed.
                startActivity(new Intent(this, BatteryActivity.class));
                break;

            case R.id.customize_done_btn:
                // Done does the same as the header back button, and this screen stores nothing
                // itself.
                onBackPressed();
                break;
            // Clicks from views with no case here are ignored.
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume, including when a settings screen started from here returns.
        LockScreenVisibility.INSTANCE.SetVisible(true);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Cleared when the user sends this screen to the background, for example by pressing Home.
        LockScreenVisibility.INSTANCE.SetVisible(false);
    }
}
