package com.ralverix.template.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralverix.template.MainActivity;

/**
 * Runs while the user is in the system settings: checks every second whether the access the
 * subclass asks for is granted, then brings MainActivity back and stops.
 */
public abstract class PermissionCheckService extends Service implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        if (isGranted()) {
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

    public abstract boolean isGranted();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
