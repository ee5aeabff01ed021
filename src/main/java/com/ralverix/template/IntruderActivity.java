/*
 * Shows the intruder-photo switch and the saved photos, keeping the switch in the INTRUDER_ENABLED
 * preference. Turning it on goes through a camera-and-storage permission request whose callbacks
 * write the preference and the box; turning it off writes it at once. The photos are read once in
 * onCreate from CameraPreview's photo folder, decoded at reduced size and stacked newest first.
 */
package com.ralverix.template;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;
import com.telriro.permissions.MultiplePermissionsRequester;

import base.ActivityBaseHelper;
import intruder.CameraPreview;
import setup.ActivityInitializer;

import java.io.File;
import java.util.Arrays;

import kotlin.Unit;

/**
 * Screen for switching the intruder photo on or off; it lists the photos taken so far.
 */
public class IntruderActivity extends AppCompatActivity implements View.OnClickListener {

    public SharedPreferences prefs;
    public CheckBox intruderCheckbox;
    /**
     * Tied to this activity in onCreate; launchRequest runs the request, and its answer arrives in
     * the two callbacks set below.
     */
    public MultiplePermissionsRequester permissionsRequester;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder);
        ActivityInitializer.initialize(this);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Capture needs the camera and somewhere to store the photo; it goes on only when both are granted.
        permissionsRequester = new MultiplePermissionsRequester(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // The callbacks are Kotlin function types, so each returns Unit.INSTANCE.
        permissionsRequester.setOnAllGranted(requester -> {
            setIntruderEnabled(true);
            return Unit.INSTANCE;
        });
        // Any denied permission turns the feature off, stores false and tells the user.
        permissionsRequester.setOnDenied((requester, denied) -> {
            setIntruderEnabled(false);
            Toast.makeText(this, R.string.intruder_permission_denied, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        findViewById(R.id.header_back_btn).setOnClickListener(this);
        intruderCheckbox = findViewById(R.id.intruder_checkbox);
        intruderCheckbox.setTypeface(typeface);
        // Nothing stored yet means off.
        intruderCheckbox.setChecked(prefs.getBoolean("INTRUDER_ENABLED", false));
        intruderCheckbox.setOnClickListener(this);

        // Newest photo first; the file names are the times they were taken.
        File[] photos = CameraPreview.photoDir(this).listFiles();
        TextView noPhotosText = findViewById(R.id.intruder_no_photos_text);
        noPhotosText.setTypeface(typeface);
        // A missing folder makes listFiles return null, which is shown the same as an empty one.
        noPhotosText.setVisibility(photos == null || photos.length == 0 ? View.VISIBLE : View.GONE);
        if (photos != null) {
            // Names that are millisecond times with the same number of digits sort as text in time
            // order, so the array runs oldest to newest.
            Arrays.sort(photos);
            LinearLayout photoList = findViewById(R.id.intruder_photos);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is decoded at a quarter, a sixteenth of the pixels: a 1920x1080 photo
            // becomes 480x270.
            options.inSampleSize = 4;
            // Walking back from the end adds the newest photo at the top.
            for (int i = photos.length - 1; i >= 0; i--) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(photos[i].getPath(), options));
                photoList.addView(image);
            }
        }
    }

    /**
     * commit writes the value before returning and the box is set to match in the same call, so
     * preference and screen agree.
     */
    public final void setIntruderEnabled(boolean enabled) {
        prefs.edit().putBoolean("INTRUDER_ENABLED", enabled).commit();
        intruderCheckbox.setChecked(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                onBackPressed();
                break;
            case R.id.intruder_checkbox:
                // The click has already ticked the box: it stays off until the permissions are granted.
                if (intruderCheckbox.isChecked()) {
                    intruderCheckbox.setChecked(false);
                    permissionsRequester.launchRequest();
                } else {
                    setIntruderEnabled(false);
                }
                break;
        }
    }
}
