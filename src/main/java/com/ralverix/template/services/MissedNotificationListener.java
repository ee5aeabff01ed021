package com.ralverix.template.services;

import android.app.Notification;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.HashSet;
import java.util.Set;

/**
 * The notification access MainActivity asks for: keeps the keys of the missed-call and SMS
 * notifications that are showing, for the lock screen's indicators.
 */
public class MissedNotificationListener extends NotificationListenerService {

    public static final Set<String> missedCalls = new HashSet<>();
    public static final Set<String> messages = new HashSet<>();

    @Override
    public void onListenerConnected() {
        missedCalls.clear();
        messages.clear();
        for (StatusBarNotification sbn : getActiveNotifications()) {
            onNotificationPosted(sbn);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (Notification.CATEGORY_MISSED_CALL.equals(sbn.getNotification().category)) {
            missedCalls.add(sbn.getKey());
        }
        // SMS notifications are the ones the default SMS app posts.
        if (sbn.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            messages.add(sbn.getKey());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        missedCalls.remove(sbn.getKey());
        messages.remove(sbn.getKey());
    }
}
