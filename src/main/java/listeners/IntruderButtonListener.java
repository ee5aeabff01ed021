/*
 * Starts IntruderActivity from MainActivity when the button is tapped.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.ralverix.template.IntruderActivity;
import com.ralverix.template.MainActivity;

/**
 * MainActivity's intruder button: opens the intruder screen.
 */
public class IntruderButtonListener implements View.OnClickListener {
    private final MainActivity activity;

    public IntruderButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Started from the held activity, so the intruder screen opens in its task and back
        // returns to it.
        activity.startActivity(new Intent(activity, IntruderActivity.class));
    }
}
