/*
 * Checks the intruder-capture screen: ticking its checkbox requests permissions, and the answer
 * decides whether capture is switched on. The result shows both in the checkbox and in the
 * INTRUDER_ENABLED preference, with a toast on refusal. The screen's photo list, built from the
 * files in CameraPreview's photo directory, is checked too. switchOn builds the screen, ticks the
 * box and feeds a chosen permission result back, so each test states only the grant pattern.
 */
package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import intruder.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntruderActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Ticks the box and answers the permission dialog with these results (none: the request was cancelled).
    private IntruderActivity switchOn(int... results) {
        IntruderActivity activity = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        activity.findViewById(R.id.intruder_checkbox).performClick();
        // The request issued by the tick supplies the request code and the permission names to
        // answer with.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // copyOf trims the names to one per result, so no results gives the empty arrays a
        // cancelled request delivers, and two results answer the first two names.
        activity.onRequestPermissionsResult(request.requestCode, Arrays.copyOf(request.requestedPermissions, results.length), results);
        // Runs work posted by the result handler, such as the toast, before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean intruderEnabled() {
        // Reads the same preferences file the lock screen uses, with a default of off.
        return app.getSharedPreferences(app.getPackageName(), 0).getBoolean("INTRUDER_ENABLED", false);
    }

    @Test
    public void grantedPermissionsSwitchCaptureOn() {
        IntruderActivity activity = switchOn(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertTrue(((CheckBox) activity.findViewById(R.id.intruder_checkbox)).isChecked());
        assertTrue(intruderEnabled());
    }

    @Test
    public void deniedPermissionsKeepCaptureOffAndSaySo() {
        // One denial among the two answers is enough to keep capture off.
        IntruderActivity activity = switchOn(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertFalse(((CheckBox) activity.findViewById(R.id.intruder_checkbox)).isChecked());
        assertFalse(intruderEnabled());
        assertEquals(app.getString(R.string.intruder_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledRequestKeepsCaptureOff() {
        IntruderActivity activity = switchOn();
        assertFalse(((CheckBox) activity.findViewById(R.id.intruder_checkbox)).isChecked());
        assertFalse(intruderEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedPhotosAreListedElseANoPhotosText() throws IOException {
        IntruderActivity empty = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        // With no saved photos the placeholder text is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.intruder_no_photos_text).getVisibility());

        File dir = CameraPreview.photoDir(app);
        // mkdirs comes first because createNewFile throws if the directory is missing.
        dir.mkdirs();
        new File(dir, "1.jpg").createNewFile();
        new File(dir, "2.jpg").createNewFile();
        // The files are empty; the list is still expected to hold one entry per file, and GONE
        // removes the placeholder's space.
        IntruderActivity listed = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        assertEquals(View.GONE, listed.findViewById(R.id.intruder_no_photos_text).getVisibility());
        assertEquals(2, ((LinearLayout) listed.findViewById(R.id.intruder_photos)).getChildCount());
    }
}
