/*
 * Shows a title-less dialog from a given layout and passes a tap on either of its two buttons to
 * the owning MainActivity by view id, then closes. Subclasses only supply the layout and the two
 * button ids, and the activity field must be set before a button is tapped.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralverix.template.MainActivity;

/**
 * A permission question with Yes and No. Either button is handed to MainActivity.onDialogButton.
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {
    public MainActivity activity;
    private final int layoutId;
    private final int yesId;
    private final int noId;

    public PermissionDialog(Context context, int layoutId, int yesId, int noId) {
        super(context);
        this.layoutId = layoutId;
        this.yesId = yesId;
        this.noId = noId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        findViewById(yesId).setOnClickListener(this);
        findViewById(noId).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The view id is what tells yes from no, so the two button ids must differ.
        activity.onDialogButton(view.getId());
        dismiss();
    }
}
