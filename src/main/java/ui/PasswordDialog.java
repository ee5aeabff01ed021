/*
 * Collects a new PIN in two text fields and, on Save, stores it in the preferences through the
 * caller's editor and in MainActivity.pin_code, then closes. The caller must set activity and
 * prefsEditor before Save is pressed, and typeface before the dialog is first shown, since
 * onCreate applies it to the title.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverix.template.MainActivity;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Asks for the PIN twice and stores it once both entries agree.
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Used both for the toasts and to resolve the PIN key string.
     */
    public MainActivity activity;
    public SharedPreferences.Editor prefsEditor;
    public Typeface typeface;
    private EditText pinInput;
    private EditText confirmInput;

    public PasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        ((TextView) findViewById(R.id.pin_title)).setTypeface(typeface);
        pinInput = findViewById(R.id.pin_input);
        confirmInput = findViewById(R.id.pin_confirm_input);
        findViewById(R.id.pin_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String pin = pinInput.getText().toString();
        // An empty or unconfirmed PIN is refused and the dialog stays open.
        if (pin.equals("") || !pin.equals(confirmInput.getText().toString())) {
            Toast.makeText(activity, pin.equals("") ? R.string.pin_empty : R.string.pin_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes synchronously, so the PIN is on disk before the dialog closes; for
        // example, 1234 typed in both fields is stored and also becomes MainActivity.pin_code.
        prefsEditor.putString(activity.getString(R.string.PIN_PREF_KEY), pin).commit();
        MainActivity.pin_code = pin;
        dismiss();
    }
}
