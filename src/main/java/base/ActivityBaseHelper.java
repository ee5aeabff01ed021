package base;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Runs before super.onCreate and inflation in every screen: the app's screens are portrait.
 */
public final class ActivityBaseHelper {

    private ActivityBaseHelper() {
    }

    public static void apply(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
