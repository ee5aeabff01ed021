package intruder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the lock screen: keeps a hidden front camera preview on the lock view, ready to take
 * the intruder photo.
 */
public class IntruderCameraActivity extends Activity {

    public CameraPreview cameraPreview;

    private ViewGroup rootView;

    public final void attachRootView(View view) {
        rootView = (ViewGroup) view;
    }

    /** Opens the front camera in a one-pixel preview on the attached view. */
    public final void startIntruderCapture() {
        cameraPreview = new CameraPreview(this);
        rootView.addView(cameraPreview, new ViewGroup.LayoutParams(1, 1));
    }
}
