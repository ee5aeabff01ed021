package ui;

import android.content.Context;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Asks whether to give the lock screen notification access.
 */
public class OverlayPermissionDialog extends PermissionDialog {

    public OverlayPermissionDialog(Context context) {
        super(context, R.layout.dialog_overlay_permission, R.id.btnDialogNotificationYes, R.id.btnDialogNotificationNo);
    }
}
