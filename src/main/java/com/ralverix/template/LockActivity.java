/*
 * Shows the lock screen as an application overlay window added through WindowManager, with
 * LockScreenController building, refreshing and tearing down its views. onCreate sets the
 * controller up and adds its root view. On API 35 or later it starts LockScreenService when the
 * intent asks for it. It starts intruder capture when the INTRUDER_ENABLED preference and the
 * camera and storage permissions are all present, and any failure shows an error toast and
 * finishes. onDestroy reports a detected intruder, removes the overlay and releases the camera.
 */
package com.ralverix.template;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;
import com.ralverix.template.services.LockScreenService;

import events.LockEvents;

import intruder.CameraPreview;
import intruder.IntruderCameraActivity;

import java.util.Date;

import listeners.LockViewCallback;

import permissions.PermissionHelper;

import state.LockState;

import ui.LockScreenController;

/**
 * Lock screen activity shown as a window overlay.
 */
public class LockActivity extends IntruderCameraActivity implements View.OnClickListener, LockViewCallback, LockEvents.Callback {

    public static final int initialState = 0;
    /**
     * Read in onDestroy; when true, the intruder toast and notification are shown as the activity
     * goes away.
     */
    public boolean intruderDetected = false;

    public LockScreenController overlayView;

    public WindowManager windowManager;

    /**
     * Posts to the main looper, so this can be called from any thread. Nothing is shown once the
     * activity is finishing or destroyed.
     */
    public final void showOnMainThread(final int messageId) {
        // The check runs when this is called, not when the posted toast runs.
        if (!isDestroyed() && !isFinishing()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(LockActivity.this, messageId, Toast.LENGTH_SHORT).show();
            });
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            overlayView = new LockScreenController(this, this);
            overlayView.setUp();
            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. Without it,
            // addView below throws, and the catch turns that into the error toast.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            overlayView.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);

            layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            getWindow().setAttributes(layoutParams);
            windowManager.addView(overlayView.rootView, layoutParams);

            attachRootView(overlayView.rootView);

            getSharedPreferences((String) null, MODE_PRIVATE);


            SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                    && getIntent().getBooleanExtra("START_FGS_AFTER_OVERLAY", false)) {
                // The service is started only after the overlay view has been added, and only when
                // the caller set START_FGS_AFTER_OVERLAY.
                startLockService();
            }

            // Capture starts only when the user enabled it, which is off by default, and both the
            // camera and storage permissions are held.
            if (preferences.getBoolean("INTRUDER_ENABLED", false) && PermissionHelper.hasPermission(this, Manifest.permission.CAMERA) && PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //permission granted , we can capture now ;

                startIntruderCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_loading_lock_screen, Toast.LENGTH_SHORT).show();
            finish();
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to get
            // the same toast and finish.
            e.printStackTrace();
            Toast.makeText(this, R.string.error_loading_lock_screen, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @SuppressLint("MissingPermission")
    public final void sendIntruderNotification() {
        Intent intent = new Intent(this, IntruderActivity.class);
        // NEW_TASK with CLEAR_TASK opens IntruderActivity as the root of a fresh task, and the
        // extras mark it as opened from the notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("notification", true)
                .putExtra("show_relaunch", false);
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        // The channel id is the package name, which matches the channel HomeActivity creates.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setContentTitle(getString(R.string.intruder_text));
        builder.setColor(ContextCompat.getColor(this, R.color.notification_color));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Without notification permission nothing is posted, and no error is raised.
        if (PermissionHelper.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
            Notification notification = builder.build();
            // The fixed id 987 means each new intruder notice replaces the previous one.
            notificationManager.notify(987, notification);
        }

    }

    public final void startLockService() {
        try {
            Intent serviceIntent = new Intent(this, LockScreenService.class);
            // A failure to start the service is only logged, so the lock screen stays up.
            startForegroundService(serviceIntent);
            Log.d("LockActivity", "Foreground service started after overlay visible");
        } catch (Exception e) {
            Log.e("LockActivity", "Failed to start foreground service: " + e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        Log.v("KEY_DOWN_TEST", "onClick: " + v.getId());
    }


    @Override
    public final void onDestroy() {

        try {
            if (intruderDetected) {

                Toast.makeText(this, getString(R.string.intruder_text), Toast.LENGTH_SHORT).show();

                sendIntruderNotification();
            }
            // If onCreate failed and overlayView or windowManager is null, this throws. The catch
            // below still calls super.onDestroy, which Android requires on every path.
            overlayView.tearDown();
            windowManager.removeView(overlayView.rootView);

            CameraPreview preview = this.cameraPreview;
            if (preview != null) {
                // The camera is stopped, released and cleared from the preview so the device
                // camera is freed.
                final Camera mCamera = preview.camera;
                if (mCamera != null) {
                    mCamera.stopPreview();
                    preview.camera.release();
                    preview.camera = null;
                }
            }
            System.gc();
            super.onDestroy();
        } catch (final Throwable unused) {
            System.gc();
            super.onDestroy();
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // setUp runs again after any content view is set, so overlayView must already exist when
        // this is called.
        overlayView.setUp();
        Log.v("LOCK_TEST", "lock created!");
    }

    @Override
    public final void onResume() {
        LockScreenController controller = overlayView;
        try {
            controller.refreshViews();
            controller.refreshStatus();
            // The date text is rewritten on each resume in the controller's format, so it shows
            // the current day, but only while the date is enabled.
            if (controller.dateEnabled) {
                Date date = new Date(System.currentTimeMillis());
                controller.dateText.setText(DateFormat.format(controller.dateFormat, date));
            }
            int lockState = LockState.current;
        } catch (Exception e) {
            e.printStackTrace();
            // Any refresh failure resets the controller rather than leaving a partly updated
            // screen. super.onResume still runs afterwards.
            controller.reset();
        }
        super.onResume();
    }

}
