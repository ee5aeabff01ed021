package events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a showing lock screen on the broadcast MainActivity sends (action = package name) when
 * the lock is switched off.
 */
public class LockEvents extends BroadcastReceiver {

    /** The lock screen that closes. */
    public interface Callback {
        void finish();
    }

    private final Callback callback;

    public LockEvents(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.finish();
    }
}
