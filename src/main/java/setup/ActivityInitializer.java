package setup;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Runs after setContentView in every screen: paints the status bar in the app's dark colour.
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_dark));
    }
}
