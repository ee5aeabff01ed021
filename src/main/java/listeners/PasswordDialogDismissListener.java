package listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralverix.template.AddSecurityQuestionActivity;
import com.ralverix.template.MainActivity;

/**
 * Goes on with a pending lock enable once the password dialog closes: the security question
 * comes next, or with both set the lock is switched.
 */
public class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    public PasswordDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only a dialog opened by enableLockCheckbox goes on; a plain PIN change ends here.
        if (!activity.pending_password_setup) {
            return;
        }
        activity.pending_password_setup = false;
        if (MainActivity.pin_code.equals("")) {
            return;
        }
        if (MainActivity.security_answer.equals("")) {
            activity.startActivityForResult(new Intent(activity, AddSecurityQuestionActivity.class), 0);
        } else {
            activity.enableLockCheckbox();
        }
    }
}
