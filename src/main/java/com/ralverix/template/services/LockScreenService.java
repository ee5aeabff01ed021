package com.ralverix.template.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ralverix.template.LockActivity;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Foreground service that runs while the lock is on: each time the screen goes off it starts the
 * lock screen.
 */
public class LockScreenService extends Service {

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(LockScreenService.this, LockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off is delivered only to receivers registered at run time.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel HomeActivity creates (id = package name); creating it again changes nothing.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(getPackageName(),
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        startForeground(1, new NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(getString(R.string.lock_service_text))
                .setColor(getColor(R.color.notification_color))
                .build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
