package ui;

import android.content.Context;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Asks whether to let the lock screen start by itself and show over other apps.
 */
public class AutoStartPermissionDialog extends PermissionDialog {

    public AutoStartPermissionDialog(Context context) {
        super(context, R.layout.dialog_auto_start_permission, R.id.btnDialogUniversalYes, R.id.btnDialogUniversalNo);
    }
}
