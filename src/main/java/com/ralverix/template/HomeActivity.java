/*
 * Entry screen that records the display size, prepares notifications and routes to the lock-screen
 * setup or settings screens. onCreate stores the real screen height and width in the MY_PREF file.
 * It creates a low-importance notification channel whose id is the package name, the id
 * LockActivity's intruder notification also uses. On API 33 or later it asks for notification
 * permission when notifications are off. An extra girly with the value backgrounds opens
 * BackgroundSetActivity straight away.
 */
package com.ralverix.template;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import base.ActivityBaseHelper;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;
import com.telriro.premiumhelper.ui.settings.PHSettingsActivity;

import visibility.LockScreenVisibility;

import java.util.Set;

import setup.ActivityInitializer;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Registered as a field initializer so it exists before the activity starts, which the result
     * API requires. The callback ignores whether permission was granted.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ActivityInitializer.initialize(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // getRealMetrics overwrites the values from getMetrics with the full display size,
        // including the areas taken by system bars.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putInt("SCREEN_HEIGHT",displayMetrics.heightPixels).apply();
        getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putInt("SCREEN_WIDTH",displayMetrics.widthPixels).apply();
        fontTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        findViewById(R.id.set_lockscreen_btn).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);

        ((TextView)findViewById(R.id.set_lockscreen_text)).setTypeface(fontTypeface);
        ((TextView)findViewById(R.id.settings_text)).setTypeface(fontTypeface);

        // A notification is only shown on a channel that exists, and builders in this app pass the
        // package name as the channel id.
        NotificationChannel chan = new NotificationChannel(getPackageName(),
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(chan);
        }
        if (Build.VERSION.SDK_INT >= 33 && !NotificationManagerCompat.from(HomeActivity.this).areNotificationsEnabled()) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            com.telriro.premiumhelper.PremiumHelper.Companion.getInstance().markSystemScreenOpened();
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    // Only the key girly with the string value backgrounds triggers navigation;
                    // every other extra is ignored.
                    if (key.equals("girly")) {
                        if (extras.getString(key).equals("backgrounds")) {

                            Intent backgrounds = new Intent(HomeActivity.this, BackgroundSetActivity.class);
                            startActivity(backgrounds);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Clears the shared visibility flag when the user leaves with Home.
        LockScreenVisibility.INSTANCE.SetVisible(false);
    }

    // Declare the fonttypeface object
    public static Typeface fontTypeface;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_lockscreen_btn:
                Intent mainIntent = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(mainIntent);
                break;
            case R.id.settings:
                com.telriro.premiumhelper.ui.settings.SettingsManager settingsManager = com.telriro.premiumhelper.PremiumHelper.Companion.getInstance().settingsManager;
                // Default settings options are built and handed to the settings activity through
                // its intent extras.
                com.telriro.premiumhelper.ui.settings.SettingsOptions settings = new com.telriro.premiumhelper.ui.settings.SettingsOptions.Builder().build();
                Intent intent = new Intent(this, PHSettingsActivity.class);
                intent.putExtras(settings.toBundle());
                startActivity(intent);
                break;
        }
    }
}
