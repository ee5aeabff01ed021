package com.ralverix.template.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.ralverix.template.MainActivity;

/**
 * Runs while the user is in the system settings: checks every second whether notification-listener access
 * is granted, then brings MainActivity back and stops.
 */
public class NotificationPermissionCheckService extends Service implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (listeners != null && listeners.contains(getPackageName())) {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            stopSelf();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
