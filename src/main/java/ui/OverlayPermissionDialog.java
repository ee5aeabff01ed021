package ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralverix.template.MainActivity;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Asks whether to give the lock screen notification access. Either button is handed to MainActivity.onDialogButton.
 */
public class OverlayPermissionDialog extends Dialog implements View.OnClickListener {
    public MainActivity activity;

    public OverlayPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_overlay_permission);
        findViewById(R.id.btnDialogNotificationYes).setOnClickListener(this);
        findViewById(R.id.btnDialogNotificationNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        activity.onDialogButton(view.getId());
        dismiss();
    }
}
