package ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralverix.template.MainActivity;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Asks whether to let the lock screen start by itself and show over other apps. Either button is handed to MainActivity.onDialogButton.
 */
public class AutoStartPermissionDialog extends Dialog implements View.OnClickListener {
    public MainActivity activity;

    public AutoStartPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auto_start_permission);
        findViewById(R.id.btnDialogUniversalYes).setOnClickListener(this);
        findViewById(R.id.btnDialogUniversalNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        activity.onDialogButton(view.getId());
        dismiss();
    }
}
