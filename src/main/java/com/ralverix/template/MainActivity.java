/*
 * Runs the settings screen of a lock screen app. It turns a lock screen foreground service on or
 * off, leads the user through overlay, notification-listener and vendor auto-start permission
 * screens, and opens the password, customize and security-question screens. The checkbox state is
 * stored by syncCheckBoxState, and PIN and security answer are kept in static fields loaded from
 * one private preferences file. A typical path: the enable button goes to the auto-start dialog or
 * checkOverlayPermission, then system settings, then onResume rechecks. Once overlay and
 * notification access are in place, enableLockCheckbox either opens the password dialog or flips
 * and persists the checkbox.
 */
package com.ralverix.template;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;
import com.ralverix.template.services.LockScreenService;
import com.ralverix.template.services.NotificationPermissionCheckService;
import com.ralverix.template.services.OverlayPermissionCheckService;
import com.telriro.premiumhelper.PremiumHelper;

import base.ActivityBaseHelper;
import setup.ActivityInitializer;

import listeners.IntruderButtonListener;
import listeners.PasswordDialogDismissListener;

import ui.AutoStartPermissionDialog;
import visibility.LockScreenVisibility;
import ui.OverlayPermissionDialog;
import ui.PasswordDialog;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * onActivityResult for request 987456321 acts only while this is true; onCreate resets it to
     * false on every creation.
     */
    public static boolean awaitingOverlayResult;
    /**
     * Assigned in onCreate to the private preferences file named after the package; every read in
     * this class goes through it.
     */
    public static SharedPreferences prefs;
    /**
     * Loaded from PIN_PREF_KEY with "" as the default; enableLockCheckbox treats an empty value as
     * "no PIN yet".
     */
    public static String pin_code;
    /**
     * Starts as the stored answer and is replaced by the "answer" extra returned from
     * AddSecurityQuestionActivity; an empty value also sends enableLockCheckbox to the password
     * dialog.
     */
    public static String security_answer;
    public CheckBox lockCheckBox;
    /**
     * Kept so a repeated tap cancels the previous toast before showing a new one, instead of
     * queuing them.
     */
    public Toast lastToast;
    /**
     * One editor for the whole activity: puts made without a commit, as in checkOverlayPermission,
     * are written by the next commit on this same editor, e.g. in syncCheckBoxState.
     */
    public SharedPreferences.Editor prefsEditor;
    public View headerView;
    public Typeface typeface;

    public boolean lock_is_on;
    /**
     * True once overlay permission has been seen, persisted under APP_IS_USABLE; onResume sets it
     * back to false when the permission is gone.
     */
    public boolean app_is_usable;
    public boolean pending_password_setup = false;
    /**
     * Set only when a vendor auto-start screen was found; it makes the dialog's Yes button open
     * that screen instead of going straight to the overlay check.
     */
    public boolean pending_auto_start_permission_address_result = false;
    /**
     * Holds the vendor auto-start intent built in onClick until onDialogButton launches it.
     */
    public Intent intent = null;

    /**
     * Persists the checkbox two ways: an int 1 or 0 keyed by the package name, and a boolean under
     * lock_on_key. Checked starts the lock screen foreground service; unchecked stops it. Both
     * commit, so any earlier uncommitted puts on prefsEditor are written here too.
     */
    public final void syncCheckBoxState(CheckBox checkBox) {
        Log.e("TAG", "Change Check Box Value: " + checkBox.isChecked());
        if (checkBox.isChecked()) {
            this.prefsEditor.putInt(getPackageName(), 1);
            this.prefsEditor.commit();
            startForegroundService(new Intent(this, LockScreenService.class));
        } else {
            this.prefsEditor.putInt(getPackageName(), 0);
            this.prefsEditor.commit();
            stopService(new Intent(this, LockScreenService.class));
            // After the service stops, a broadcast whose action is the package name is sent, so
            // any receiver registered for that action learns the lock is off.
            Intent intent = new Intent();
            intent.setAction(getPackageName());
            sendBroadcast(intent);
        }
        this.prefsEditor.putBoolean(getString(R.string.lock_on_key), checkBox.isChecked());
        this.prefsEditor.commit();
    }

    /**
     * Three stages in order. Without overlay permission it opens that system page and returns; the
     * outcome is seen in onResume, as this is not a for-result launch. With it, the app is marked
     * usable. Then, if notification access is granted, the checkbox is toggled via
     * enableLockCheckbox; otherwise OverlayPermissionDialog is shown.
     */
    public final void checkOverlayPermission() {
        if (!Settings.canDrawOverlays(getApplicationContext())) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            PremiumHelper.Companion.getInstance().markSystemScreenOpened();
            return;
        }
        if (!app_is_usable) {
            app_is_usable = true;
            // Not committed here; the value reaches disk with the next commit on prefsEditor, such
            // as the syncCheckBoxState call in enableLockCheckbox or onResume.
            prefsEditor.putBoolean(getString(R.string.APP_IS_USABLE), app_is_usable);
        }
        if (isNotificationAccessGranted()) {
            enableLockCheckbox();
            return;
        }
        OverlayPermissionDialog overlayPermissionDialog = new OverlayPermissionDialog(this);
        overlayPermissionDialog.activity = this;
        overlayPermissionDialog.show();
    }

    /**
     * Reads the secure setting listing enabled notification-listener components and checks it for
     * this package name. For example, a list containing "otherapp/.L:thispackage/.Listener" gives
     * true. A null setting also counts as granted, and any exception counts as not granted.
     */
    public final boolean isNotificationAccessGranted() {
        try {
            return Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners") != null ? Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners").contains(getPackageName()) : true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles the Yes and No ids of the universal dialog and the notification dialog; the two No
     * ids only show a toast.
     */
    public final void onDialogButton(int buttonId) {
        if (buttonId == R.id.btnDialogUniversalYes) {

            // Yes starts OverlayPermissionCheckService, then opens the vendor auto-start screen
            // for result 963258 when one was found, or else goes straight to the overlay check. If
            // launching throws, for example ActivityNotFoundException when the component is absent
            // on the device, the catch falls back to checkOverlayPermission.
            try {
                startService(new Intent(this, OverlayPermissionCheckService.class));
                if (pending_auto_start_permission_address_result) {
                    startActivityForResult(this.intent, 963258);
                    PremiumHelper.Companion.getInstance().markSystemScreenOpened();
                    Toast.makeText(this, getString(R.string.txt_enable_this) + getString(R.string.app_name), Toast.LENGTH_LONG).show();
                } else {
                    checkOverlayPermission();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                checkOverlayPermission();
            }
            return;
        }
        if (buttonId == R.id.btnDialogUniversalNo) {
            Toast.makeText(this, getString(R.string.txt_dialog_permission_tittle), Toast.LENGTH_SHORT).show();
            return;
        }
        if (buttonId == R.id.btnDialogNotificationYes) {
            // The check service is started only when the listener setting exists, but the listener
            // settings page is opened either way.
            if (Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners") != null) {
                startService(new Intent(this, NotificationPermissionCheckService.class));
            }
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            PremiumHelper.Companion.getInstance().markSystemScreenOpened();
            Toast.makeText(this, getString(R.string.txt_enable_this) + getString(R.string.app_name), Toast.LENGTH_LONG).show();
            return;
        }
        if (buttonId == R.id.btnDialogNotificationNo) {
            Toast.makeText(this, getString(R.string.txt_dialog_permission_tittle), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 987456321 is the overlay result, 963258 returns from the vendor
        // auto-start screen, 1234 re-enables the lock when usable, and 0 returns from
        // AddSecurityQuestionActivity. resultCode is not examined in any branch.
        if (requestCode == 987456321) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                return;
            }
            if (!awaitingOverlayResult) {
                return;
            }
            this.app_is_usable = true;
            this.prefsEditor.putBoolean(getString(R.string.APP_IS_USABLE), this.app_is_usable);
            OverlayPermissionDialog overlayPermissionDialog = new OverlayPermissionDialog(this);
            overlayPermissionDialog.activity = this;
            overlayPermissionDialog.show();
            return;
        }
        // Runs the overlay check whatever the user did on the vendor screen, so the permission
        // flow always continues.
        if (requestCode == 963258) {
            checkOverlayPermission();
            return;
        }
        if (requestCode == 1234) {
            if (!this.app_is_usable) {
                return;
            }
            enableLockCheckbox();
            return;
        }
        // A non-empty answer such as "blue" checks the box and starts the service. An empty answer
        // clears lock_is_on, unchecks and stops the service, then enableLockCheckbox opens the
        // password dialog, since security_answer is now empty. With no extra, nothing changes.
        if (requestCode == 0 && intent != null) {
            security_answer = intent.getStringExtra("answer");
            if (security_answer != null) {
                Log.v("CURRENT_SECURITY_ANSWER", security_answer);
                if (!security_answer.equals("")) {
                    this.lockCheckBox.setChecked(true);
                    syncCheckBoxState(this.lockCheckBox);
                    return;
                }
                this.lock_is_on = false;
                this.lockCheckBox.setChecked(false);
                syncCheckBoxState(this.lockCheckBox);
                enableLockCheckbox();
            }
        }
    }

    /**
     * Only logs; state is persisted by explicit syncCheckBoxState calls, so a programmatic
     * setChecked saves nothing by itself.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.e("TAG", "onCheckChanged Is called: " + isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back_btn:
                onBackPressed();
                break;
            case R.id.enable_lockscreen_btn:
                // When usable, an unchecked box goes through the permission check, which may end
                // by toggling it on. A checked box is toggled off directly, unless PIN or answer
                // is missing, in which case the password dialog opens.
                if (this.app_is_usable) {
                    if (!this.lockCheckBox.isChecked()) {
                        checkOverlayPermission();
                    } else {
                        enableLockCheckbox();
                    }
                } else {
                    // Vendor-specific auto-start settings screen
                    String rsp = Build.MANUFACTURER;
                    String str = "";
                    if (rsp.equalsIgnoreCase("Xiaomi")) {
                        str = "com.miui.securitycenter";
                        rsp = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                    } else if (rsp.equalsIgnoreCase("Huawei")) {
                        str = "com.huawei.systemmanager";
                        rsp = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                    } else if (rsp.equalsIgnoreCase("oppo")) {
                        str = "com.coloros.safecenter";
                        rsp = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                    } else if (rsp.equalsIgnoreCase("vivo")) {
                        str = "com.vivo.permissionmanager";
                        rsp = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                    } else if (rsp.equalsIgnoreCase("Letv")) {
                        str = "com.letv.android.letvsafe";
                        rsp = "com.letv.android.letvsafe.AutobootManageActivity";
                    } else {
                        rsp = "";
                    }
                    if (str.equals("")) {
                        AutoStartPermissionDialog autoStartPermissionDialog = new AutoStartPermissionDialog(this);
                        autoStartPermissionDialog.activity = this;
                        autoStartPermissionDialog.show();
                        return;
                    }
                    if (!rsp.equals("")) {
                        try {
                            // This only builds the intent and sets the flag; onDialogButton
                            // launches it when the user accepts.
                            this.intent = new Intent();
                            this.intent.setComponent(new ComponentName(str, rsp));
                            this.pending_auto_start_permission_address_result = true;
                            AutoStartPermissionDialog autoStartPermissionDialog = new AutoStartPermissionDialog(this);
                            autoStartPermissionDialog.activity = this;
                            autoStartPermissionDialog.show();
                        } catch (Throwable th) {
                            th.printStackTrace();
                            AutoStartPermissionDialog autoStartPermissionDialog = new AutoStartPermissionDialog(this);
                            autoStartPermissionDialog.activity = this;
                            autoStartPermissionDialog.show();
                        }
                    } else {
                        AutoStartPermissionDialog autoStartPermissionDialog = new AutoStartPermissionDialog(this);
                        autoStartPermissionDialog.activity = this;
                        autoStartPermissionDialog.show();
                    }
                }
                break;
            case R.id.set_password_btn:
                // The password and security-question buttons both require the lock to be on;
                // otherwise the previous toast is replaced with a prompt.
                if (this.lockCheckBox.isChecked()) {
                    showPasswordDialog();
                    break;
                } else {
                    if (this.lastToast != null) {
                        this.lastToast.cancel();
                    }
                    this.lastToast = Toast.makeText(this, getString(R.string.enable_lock_screen_first), Toast.LENGTH_SHORT);
                    this.lastToast.show();
                    return;
                }
            case R.id.customize_btn:
                startActivity(new Intent(this, CustomizeActivity.class));
                break;
            case R.id.add_security_question_btn:
                if (this.lockCheckBox.isChecked()) {
                    // Request code 0 matches the security-answer branch of onActivityResult.
                    startActivityForResult(new Intent(this, AddSecurityQuestionActivity.class), 0);
                } else {
                    if (this.lastToast != null) {
                        this.lastToast.cancel();
                    }
                    this.lastToast = Toast.makeText(this, getString(R.string.enable_lock_screen_first), Toast.LENGTH_SHORT);
                    this.lastToast.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityInitializer.initialize(this);
        // Preferences must be loaded here, before the checkbox sync below reads lock_is_on, PIN
        // and answer.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        this.lock_is_on = prefs.getBoolean(getString(R.string.lock_on_key), false);
        pin_code = prefs.getString(getString(R.string.PIN_PREF_KEY), "");
        security_answer = prefs.getString(getString(R.string.SECURITY_QUESTION_TEXT), "");
        this.typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        this.app_is_usable = prefs.getBoolean(getString(R.string.APP_IS_USABLE), false);
        Log.e("TAG", "Load App is Called");
        awaitingOverlayResult = false;

        // The service is started at once, but the sync below stops it again if the app is not yet
        // usable.
        if (lock_is_on) {
            startForegroundService(new Intent(this, LockScreenService.class));
        }
        Log.e("TAG", "initialize()");
        this.headerView = findViewById(R.id.header_layout);
        this.headerView.findViewById(R.id.header_back_btn).setOnClickListener(this);
        findViewById(R.id.enable_lockscreen_btn).setOnClickListener(this);
        findViewById(R.id.set_password_btn).setOnClickListener(this);
        findViewById(R.id.customize_btn).setOnClickListener(this);
        findViewById(R.id.add_security_question_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.enable_lockscreen_text)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.set_password_text)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.customize_text)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.add_security_question_tv)).setTypeface(this.typeface);
        ((TextView) findViewById(R.id.txtIntruder)).setTypeface(this.typeface);
        findViewById(R.id.intruder_btn).setOnClickListener(new IntruderButtonListener(this));
        this.lockCheckBox = findViewById(R.id.enable_lockscreen_checkbox);
        this.lockCheckBox.setOnCheckedChangeListener(this);
        // While the app is not usable, the lock is forced off, and the sync writes 0 and false and
        // stops the service.
        if (this.app_is_usable) {
            this.lockCheckBox.setChecked(this.lock_is_on);
            syncCheckBoxState(this.lockCheckBox);
            Log.e("TAG", "App Is Usable");
        } else {
            this.lockCheckBox.setChecked(false);
            syncCheckBoxState(this.lockCheckBox);
            Log.e("TAG", "App Is Not Usable");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Losing overlay permission clears usability and both step flags, so the permission flow
        // starts again from the first step.
        if (!Settings.canDrawOverlays(this)) {
            this.app_is_usable = false;
            prefsEditor.putBoolean(getString(R.string.APP_IS_USABLE), this.app_is_usable).commit();
            prefsEditor.putBoolean("PERMISSION_OVERLAY", false).commit();
            prefsEditor.putBoolean("PERMISSION_NOTIFICATION", false).commit();
        } else {
            // The first resume with overlay granted and neither flag set records the overlay step
            // and reruns the check. A later resume with only the overlay flag set records the
            // notification step once access is granted, then reruns the check so the lock is
            // toggled. With both flags true nothing runs until overlay permission is lost.
            if (Settings.canDrawOverlays(this) && !prefs.getBoolean("PERMISSION_OVERLAY", false) && !prefs.getBoolean("PERMISSION_NOTIFICATION", false)) {
                prefsEditor.putBoolean("PERMISSION_OVERLAY", true).commit();
                checkOverlayPermission();
            } else if (Settings.canDrawOverlays(this) && prefs.getBoolean("PERMISSION_OVERLAY", false) && !prefs.getBoolean("PERMISSION_NOTIFICATION", false)) {
                if (isNotificationAccessGranted()) {
                    prefsEditor.putBoolean("PERMISSION_NOTIFICATION", true).commit();
                    if (Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners") != null) {
                        checkOverlayPermission();
                    }
                }
            }
        }
        // Re-persists the checkbox on every resume; this also commits puts left pending on
        // prefsEditor, such as APP_IS_USABLE.
        syncCheckBoxState(this.lockCheckBox);
        // Paired with onUserLeaveHint, which sets the same flag to false when the user leaves the
        // screen.
        LockScreenVisibility.INSTANCE.SetVisible(true);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        LockScreenVisibility.INSTANCE.SetVisible(false);
    }

    public final void showPasswordDialog() {
        Log.e("TAG", "Show Dialog Password");
        PasswordDialog passwordDialog = new PasswordDialog(this);
        passwordDialog.activity = this;
        // The dialog gets its own editor on the same file. Its commits do not flush puts pending on
        // prefsEditor.
        passwordDialog.prefsEditor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        passwordDialog.typeface = this.typeface;
        passwordDialog.setCancelable(true);
        // The dialog is cancelable, and PasswordDialogDismissListener, built with this activity,
        // receives its dismissal.
        passwordDialog.setOnDismissListener(new PasswordDialogDismissListener(this));
        passwordDialog.show();
    }

    /**
     * Nothing is toggled until both PIN and security answer are non-empty; until then the flag is
     * set and the password dialog opens. For example, PIN "1234" and answer "cat" with the box
     * unchecked make it checked and start the service.
     */
    public final void enableLockCheckbox() {
        if (pin_code.equals("") || security_answer.equals("")) {
            pending_password_setup = true;
            showPasswordDialog();
        } else {
            lockCheckBox.setChecked(!lockCheckBox.isChecked());
            syncCheckBoxState(lockCheckBox);
        }
    }
}
