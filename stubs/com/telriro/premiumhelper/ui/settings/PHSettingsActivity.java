// Stand-in for the premium helper library's settings screen: not served here. A plain screen with
// its title; no premium, ad or billing options.
package com.telriro.premiumhelper.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/** The settings screen HomeActivity opens. */
public class PHSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_settings);
        title.setTextSize(20);
        title.setPadding(48, 48, 48, 48);
        setContentView(title);
    }
}
