/*
 * Runs the lock screen activity and checks the overlay it builds from stored preferences, live
 * notifications and the battery broadcast. Then it checks the PIN flow: a right PIN finishes and
 * removes the overlay. A wrong one warns, flags an intruder and may take a front-camera photo; on
 * close it shows a toast and posts a notification that opens the intruder screen. It also checks
 * that switching the lock off in MainActivity closes an open lock screen. Preferences are written
 * with literal key names, which must equal the values of the R.string keys the code reads.
 */
package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.ralverix.template.services.MissedNotificationListener;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import intruder.CameraPreview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().putString("PIN_PREF_KEY", "1234").commit();
    }

    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0).edit();
    }

    private ActivityController<LockActivity> lock() {
        // setup runs create, start and resume, so the overlay view exists by the time get returns.
        return Robolectric.buildActivity(LockActivity.class).setup();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String now(String pattern) {
        // The US locale and lowercasing give text like 09:07pm, matching the inline am/pm marker.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date()).toLowerCase(Locale.US);
    }

    private void enterPin(LockActivity activity, String pin) {
        ((TextView) activity.overlayView.rootView.findViewById(R.id.lock_pin_text)).setText(pin);
        activity.overlayView.rootView.findViewById(R.id.lock_unlock_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static Notification missedCall(Application app) {
        return new Notification.Builder(app, "calls").setCategory(Notification.CATEGORY_MISSED_CALL).build();
    }

    @Test
    public void overlayShowsTheStoredLockFace() {
        // The SMS notification is posted from the package made the default SMS app, while the
        // missed call is marked only by its category.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("sms.app");
        MissedNotificationListener listener = Robolectric.buildService(MissedNotificationListener.class).create().get();
        shadowOf(listener).addActiveNotification("sms.app", 1, new Notification());
        shadowOf(listener).addActiveNotification("dialer", 2, missedCall(app));
        // onListenerConnected is called by hand, as the system would call it after binding.
        listener.onListenerConnected();
        // Worked values: wallpaper 2, the 12-hour clock (0), date format 3, and the missed-call
        // indicator switched off despite the active missed call.
        prefs().putInt("BG_SELECTED_PREF_KEY", 2).putInt("TIME_FORMAT_PREF_KEY", 0).putInt("DATE_FORMAT_PREF_KEY", 3)
                .putBoolean("MISSED_CALL_ON_PREF_KEY", false).commit();
        // This sticky intent is what registerReceiver(null, ...) returns in refreshStatus, where
        // 42 * 100 / 100 gives 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The time is sampled before and after the launch, so a minute that turns over during
        // setup still matches one of them.
        String before = now("hh:mma");
        View root = lock().get().overlayView.rootView;

        // A parent means the overlay was attached to a window.
        assertNotNull(root.getParent());
        String time = text(root, R.id.preview_time_text);
        assertTrue(time, time.equals(before) || time.equals(now("hh:mma")));
        assertEquals(DateFormat.format("dd/MM/yyyy", new Date()).toString(), text(root, R.id.preview_date_text));
        assertEquals("42%", text(root, R.id.preview_battery_text));
        // The missed call is active but its preference is off, so setShown leaves the place empty
        // with INVISIBLE.
        assertEquals(View.INVISIBLE, shown(root, R.id.imgMissedCall));
        assertEquals(View.VISIBLE, shown(root, R.id.imgMissedSms));
        assertEquals(R.drawable.lock_bg_2, shadowOf(root.findViewById(R.id.preview_background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchedOffPartsAreHiddenAndTheClockIs24Hour() {
        // Date and battery are off, and no time format is stored; its default of 1 means 24 hour.
        prefs().putBoolean("DATE_ON_PREF_KEY", false).putBoolean("BATTERY_ON_PREF_KEY", false).commit();
        String before = now("HH:mm");
        View root = lock().get().overlayView.rootView;

        String time = text(root, R.id.preview_time_text);
        assertTrue(time, time.equals(before) || time.equals(now("HH:mm")));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.preview_date_text).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.preview_battery_holder).getVisibility());
    }

    @Test
    public void indicatorsShowOnlyWhileSuchANotificationShows() {
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // The manifest must route notification-listener binding to MissedNotificationListener,
        // otherwise the system would never connect it.
        assertEquals(MissedNotificationListener.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        MissedNotificationListener listener = Robolectric.buildService(MissedNotificationListener.class).create().get();
        listener.onListenerConnected();
        StatusBarNotification call = new StatusBarNotification("dialer", "dialer", 1, null, 0, 0, missedCall(app),
                Process.myUserHandle(), null, 0);
        // This notification is posted after connecting, unlike the active ones in the first test.
        listener.onNotificationPosted(call);
        ActivityController<LockActivity> controller = lock();
        View root = controller.get().overlayView.rootView;
        assertEquals(View.VISIBLE, shown(root, R.id.imgMissedCall));
        assertEquals(View.INVISIBLE, shown(root, R.id.imgMissedSms));

        listener.onNotificationRemoved(call);
        // The same root view is checked again, so the existing overlay is expected to refresh on
        // resume rather than be rebuilt.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, shown(root, R.id.imgMissedCall));
        assertEquals(View.INVISIBLE, shown(root, R.id.imgMissedSms));
    }

    @Test
    public void storedPinUnlocksAndTheOverlayGoes() {
        ActivityController<LockActivity> controller = lock();
        enterPin(controller.get(), "1234");
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNull(controller.get().overlayView.rootView.getParent());
        // No toast means the wrong-PIN message was not shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wrongPinWarnsAndOnCloseNotifiesOfTheIntruder() {
        // Granting POST_NOTIFICATIONS lets the closing step post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<LockActivity> controller = lock();
        enterPin(controller.get(), "0000");
        assertFalse(controller.get().isFinishing());
        assertTrue(controller.get().intruderDetected);
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());

        // The intruder toast and notification come only when the screen is destroyed, not at the
        // wrong entry.
        controller.destroy();
        assertEquals(app.getString(R.string.intruder_text), ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(987);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntruderActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withoutTheNotificationPermissionNothingIsPosted() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<LockActivity> controller = lock();
        enterPin(controller.get(), "0000");
        controller.destroy();
        // The toast still appears without the permission; only the notification is left out.
        assertEquals(app.getString(R.string.intruder_text), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void lockSwitchedOffInMainActivityClosesTheLockScreen() {
        LockActivity activity = lock().get();
        prefs().putBoolean("APP_IS_USABLE", true).putBoolean("lock_on_key", true).putString("SECURITY_QUESTION_TEXT", "Elm")
                .putBoolean("PERMISSION_OVERLAY", true).putBoolean("PERMISSION_NOTIFICATION", true).commit();
        // The values above are stored before MainActivity is built, so it reads them during its
        // launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.enable_lockscreen_btn).performClick();
        // The lock screen's LockEvents receiver listens for an action equal to the package name;
        // idle delivers any queued broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCaptureOnAWrongPinSavesAFrontCameraPhoto() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A default CameraInfo faces back, so camera 1 is the only front-facing one and must be
        // the one opened.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs().putBoolean("INTRUDER_ENABLED", true).commit();

        ActivityController<LockActivity> controller = lock();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        enterPin(controller.get(), "0000");
        // LockScreenController calls cameraPreview.takePhoto on a wrong PIN, so one wrong entry
        // yields one file.
        assertEquals(1, CameraPreview.photoDir(app).listFiles().length);
        // The camera is taken before destroy so that its release can be checked afterwards.
        Camera camera = controller.get().cameraPreview.camera;
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
