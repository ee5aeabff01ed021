package com.ralverix.template;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import setup.ActivityInitializer;
import base.ActivityBaseHelper;
import visibility.LockScreenVisibility;

/**
 * Screen listing the lock screen backgrounds (drawables lock_bg_0, lock_bg_1, ...); a tap stores
 * the chosen index under BG_SELECTED_PREF_KEY and closes it.
 */
public class BackgroundSetActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout backgroundList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_set);
        ActivityInitializer.initialize(this);

        findViewById(R.id.header_layout).findViewById(R.id.header_back_btn).setOnClickListener(this);

        // one tile per background, from lock_bg_0 up to the first index with no drawable; the
        // tile's tag is its index
        backgroundList = findViewById(R.id.bg_list);
        int tileHeight = getResources().getDimensionPixelSize(R.dimen.bg_tile_height);
        int drawableId;
        for (int i = 0; (drawableId = getResources().getIdentifier("lock_bg_" + i, "drawable", getPackageName())) != 0; i++) {
            View tile = new View(this);
            tile.setBackgroundResource(drawableId);
            tile.setTag(i);
            tile.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tileHeight);
            params.bottomMargin = tileHeight / 10;
            backgroundList.addView(tile, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_back_btn) {
            onBackPressed();
            return;
        }
        // the settings previews and the lock screen read the index from these preferences
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                .putInt(getString(R.string.BG_SELECTED_PREF_KEY), (Integer) v.getTag()).commit();
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LockScreenVisibility.INSTANCE.SetVisible(true);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        LockScreenVisibility.INSTANCE.SetVisible(false);
    }
}
