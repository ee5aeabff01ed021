package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ralverix.template.services.LockScreenService;
import com.ralverix.template.services.NotificationPermissionCheckService;
import com.ralverix.template.services.OverlayPermissionCheckService;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import ui.AutoStartPermissionDialog;
import ui.OverlayPermissionDialog;
import ui.PasswordDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The state of an app whose lock was switched on with PIN 1234. */
    private MainActivity launchLocked() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean(app.getString(R.string.APP_IS_USABLE), true).putBoolean(app.getString(R.string.lock_on_key), true)
                .putString(app.getString(R.string.PIN_PREF_KEY), "1234").putString(app.getString(R.string.SECURITY_QUESTION_TEXT), "Elm")
                .putBoolean("PERMISSION_OVERLAY", true).putBoolean("PERMISSION_NOTIFICATION", true).commit();
        return launch();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void typePins(Dialog dialog, String pin, String confirmation) {
        ((EditText) dialog.findViewById(R.id.pin_input)).setText(pin);
        ((EditText) dialog.findViewById(R.id.pin_confirm_input)).setText(confirmation);
        dialog.findViewById(R.id.pin_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the started AddSecurityQuestionActivity, saves the answer and hands its result back. */
    private void answerQuestion(MainActivity main, String answer) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        AddSecurityQuestionActivity question = Robolectric.buildActivity(AddSecurityQuestionActivity.class, request.intent).setup().get();
        ((EditText) question.findViewById(R.id.security_answer_input)).setText(answer);
        question.findViewById(R.id.security_save_btn).performClick();
        assertTrue(question.isFinishing());
        assertEquals(answer, prefs.getString(app.getString(R.string.SECURITY_QUESTION_TEXT), null));
        shadowOf(main).receiveResult(request.intent, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
    }

    @Test
    public void freshInstallAsksAutoStartThenOverlay() {
        MainActivity main = launch();
        main.findViewById(R.id.enable_lockscreen_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoStartPermissionDialog);

        dialog.findViewById(R.id.btnDialogUniversalYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(OverlayPermissionCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void autoStartDialogVendorScreenAndRefusal() {
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity main = launch();
        main.findViewById(R.id.enable_lockscreen_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogUniversalYes).performClick();
        ShadowActivity.IntentForResult vendor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(963258, vendor.requestCode);
        assertEquals("com.miui.securitycenter", vendor.intent.getComponent().getPackageName());

        main.findViewById(R.id.enable_lockscreen_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogUniversalNo).performClick();
        assertEquals(app.getString(R.string.txt_dialog_permission_tittle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayWithoutListenerAccessAsksForIt() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "other.app/.Listener");
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OverlayPermissionDialog);

        dialog.findViewById(R.id.btnDialogNotificationYes).performClick();
        assertEquals(NotificationPermissionCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void bothAccessesGrantedSetsUpAndSwitchesTheLock() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Listener");
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PasswordDialog);
        typePins(dialog, "1234", "1234");
        answerQuestion(main, "Elm");

        assertTrue(main.lockCheckBox.isChecked());
        assertTrue(prefs.getBoolean(app.getString(R.string.lock_on_key), false));
        assertEquals(1, prefs.getInt(app.getPackageName(), 0));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        main.findViewById(R.id.enable_lockscreen_btn).performClick();
        assertFalse(main.lockCheckBox.isChecked());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void setPasswordStoresMatchingPins() {
        MainActivity main = launchLocked();
        main.findViewById(R.id.set_password_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        typePins(dialog, "5678", "5678");
        assertFalse(dialog.isShowing());
        assertEquals("5678", prefs.getString(app.getString(R.string.PIN_PREF_KEY), null));
        assertEquals("5678", MainActivity.pin_code);
    }

    @Test
    public void passwordDialogRefusesEmptyOrDifferentPins() {
        MainActivity main = launchLocked();
        main.findViewById(R.id.set_password_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        typePins(dialog, "", "");
        assertEquals(app.getString(R.string.pin_empty), ShadowToast.getTextOfLatestToast());
        typePins(dialog, "5678", "5679");
        assertEquals(app.getString(R.string.pin_mismatch), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("1234", prefs.getString(app.getString(R.string.PIN_PREF_KEY), null));
    }

    @Test
    public void securityQuestionAnswerIsStoredAndReturned() {
        MainActivity main = launchLocked();
        main.findViewById(R.id.add_security_question_btn).performClick();
        answerQuestion(main, "Oak");
        assertEquals("Oak", MainActivity.security_answer);
        assertTrue(main.lockCheckBox.isChecked());
    }

    @Test
    public void emptyAnswerSwitchesTheLockOff() {
        MainActivity main = launchLocked();
        main.findViewById(R.id.add_security_question_btn).performClick();
        answerQuestion(main, "");
        assertFalse(prefs.getBoolean(app.getString(R.string.lock_on_key), true));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
    }

    @Test
    public void passwordAndQuestionNeedTheLockOn() {
        MainActivity main = launch();
        main.findViewById(R.id.set_password_btn).performClick();
        assertEquals(app.getString(R.string.enable_lock_screen_first), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        main.findViewById(R.id.add_security_question_btn).performClick();
        assertEquals(app.getString(R.string.enable_lock_screen_first), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void intruderButtonOpensIntruderScreen() {
        MainActivity main = launch();
        main.findViewById(R.id.intruder_btn).performClick();
        assertEquals(IntruderActivity.class.getName(), nextStarted(main));
    }
}
