/*
 * Robolectric tests that drive MainActivity through its permission prompts, lock switch, PIN
 * dialog and security question by clicking views and dialog buttons, then check toasts, started
 * services, launched intents and shared preferences. The helpers set the state before launch:
 * setListeners writes the secure setting that lists notification listeners, launch applies it and
 * starts the activity, and launchLocked first stores a usable, locked-on configuration. The dialog
 * helpers act on the most recently created dialog, so each call has to follow the step that opens
 * that dialog. answerQuestion completes the round trip to AddSecurityQuestionActivity and hands
 * its result back to main.
 */
package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.time.Duration;

import com.ralverix.template.services.LockScreenService;
import com.ralverix.template.services.NotificationPermissionCheckService;
import com.ralverix.template.services.OverlayPermissionCheckService;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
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
    /**
     * The preferences file is named after the package and opened with mode 0; the tests seed
     * values in it and read values back from it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
    private MainActivity main;

    private void setListeners(String listeners) {
        // A null value clears the listener list. In these tests a component under the app's own
        // package counts as granted access, and one under another package does not.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listeners);
    }

    private void launch(String listeners) {
        setListeners(listeners);
        // setup() runs the lifecycle through resume, so any dialog opened on launch already exists
        // when the test continues.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void launchLocked() {
        // Grants overlay access and commits a locked-on state (usable app, PIN 1234, answer Elm,
        // both permission flags). commit() writes synchronously, so the values are stored before
        // the activity reads them.
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean(key(R.string.APP_IS_USABLE), true).putBoolean(key(R.string.lock_on_key), true)
                .putString(key(R.string.PIN_PREF_KEY), "1234").putString(key(R.string.SECURITY_QUESTION_TEXT), "Elm")
                .putBoolean("PERMISSION_OVERLAY", true).putBoolean("PERMISSION_NOTIFICATION", true).commit();
        launch(null);
    }

    /**
     * Preference keys and expected toast texts are string resources, so they are resolved by
     * resource id.
     */
    private String key(int id) {
        return app.getString(id);
    }

    private void assertToast(int id) {
        assertEquals(key(id), ShadowToast.getTextOfLatestToast());
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void dialogButton(int id) {
        dialog().findViewById(id).performClick();
    }

    /**
     * Advances the paused main looper's clock and runs every task that falls due in that window;
     * idle(0) runs only tasks that are already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String nextService() {
        return name(shadowOf(app).getNextStartedService());
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Fills both PIN fields of the latest dialog, presses save and drains the looper. The dialog
     * is returned so the caller can check whether it stayed open.
     */
    private static Dialog typePins(String pin, String confirmation) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.pin_input)).setText(pin);
        ((EditText) dialog.findViewById(R.id.pin_confirm_input)).setText(confirmation);
        dialog.findViewById(R.id.pin_save_btn).performClick();
        idle(0);
        return dialog;
    }

    private void answerQuestion(String answer) {
        // The question screen must have been started for a result with request code 0. It is built
        // from that same intent so it sees the caller's extras.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        AddSecurityQuestionActivity question = Robolectric.buildActivity(AddSecurityQuestionActivity.class, request.intent).setup().get();
        ((EditText) question.findViewById(R.id.security_answer_input)).setText(answer);
        question.findViewById(R.id.security_save_btn).performClick();
        // The answer is already in preferences before main gets the result. receiveResult then
        // delivers the question screen's result code and intent to main.
        assertEquals(answer, prefs.getString(key(R.string.SECURITY_QUESTION_TEXT), null));
        shadowOf(main).receiveResult(request.intent, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
    }

    @Test
    public void freshInstallAsksForAutoStart() {
        // With neither access granted, the enable button asks about auto start. Answering No only
        // shows the permission toast.
        launch(null);
        click(R.id.enable_lockscreen_btn);
        assertTrue(dialog() instanceof AutoStartPermissionDialog);
        dialogButton(R.id.btnDialogUniversalNo);
        assertToast(R.string.txt_dialog_permission_tittle);

        click(R.id.enable_lockscreen_btn);
        // Answering Yes starts the overlay check service and opens the system overlay settings
        // screen.
        dialogButton(R.id.btnDialogUniversalYes);
        assertEquals(OverlayPermissionCheckService.class.getName(), nextService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());

        // This changes the reported manufacturer for the rest of the test, and Yes now opens a
        // vendor screen for result instead.
        ShadowBuild.setManufacturer("Xiaomi");
        click(R.id.enable_lockscreen_btn);
        dialogButton(R.id.btnDialogUniversalYes);
        IntentForResult vendor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(963258, vendor.requestCode);
        assertEquals("com.miui.securitycenter", vendor.intent.getComponent().getPackageName());
    }

    @Test
    public void checkServicesBringMainActivityBackOnceGranted() {
        // Listener access belongs to another app and overlays are not allowed, so after 3 seconds
        // neither check service has started anything.
        setListeners("other.app/.Listener");
        Service overlay = Robolectric.buildService(OverlayPermissionCheckService.class).create().startCommand(0, 1).get();
        Service listener = Robolectric.buildService(NotificationPermissionCheckService.class).create().startCommand(0, 1).get();
        idle(3);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Within one second of its access appearing, each check service brings MainActivity back
        // and stops itself.
        ShadowSettings.setCanDrawOverlays(true);
        idle(1);
        assertEquals(MainActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        assertTrue(shadowOf(overlay).isStoppedBySelf());

        setListeners(app.getPackageName() + "/.Listener");
        idle(1);
        assertEquals(MainActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        assertTrue(shadowOf(listener).isStoppedBySelf());
    }

    @Test
    public void overlayWithoutListenerAccessAsksForIt() {
        ShadowSettings.setCanDrawOverlays(true);
        // Overlay access is granted but the listener belongs to another app, so launching shows
        // the overlay permission dialog.
        launch("other.app/.Listener");
        assertTrue(dialog() instanceof OverlayPermissionDialog);
        dialogButton(R.id.btnDialogNotificationYes);
        assertEquals(NotificationPermissionCheckService.class.getName(), nextService());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // Only the end of the toast is checked: a space followed by the app name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" " + key(R.string.app_name)));
    }

    @Test
    public void bothAccessesGrantedSetsUpAndSwitchesTheLock() {
        ShadowSettings.setCanDrawOverlays(true);
        // With both accesses granted, launch opens the PIN dialog. The lock turns on only after
        // both the PIN and the answer are saved.
        launch(app.getPackageName() + "/.Listener");
        assertTrue(typePins("1234", "1234") instanceof PasswordDialog);
        answerQuestion("Elm");
        assertTrue(main.lockCheckBox.isChecked());
        assertTrue(prefs.getBoolean(key(R.string.lock_on_key), false));
        assertEquals(LockScreenService.class.getName(), nextService());

        // Clears earlier broadcasts so that index 0 below is the one sent when the lock is
        // switched off.
        shadowOf(app).clearBroadcastIntents();
        // A second click switches the lock off. It stops LockScreenService and broadcasts an
        // intent whose action is the package name.
        click(R.id.enable_lockscreen_btn);
        assertFalse(main.lockCheckBox.isChecked());
        assertEquals(LockScreenService.class.getName(), name(shadowOf(app).getNextStoppedService()));
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void setPasswordStoresOnlyEqualPins() {
        launchLocked();
        click(R.id.set_password_btn);
        // An empty PIN gives pin_empty, and a mismatch keeps the dialog open with pin_mismatch.
        // Only equal PINs close it and update both the preference and the static pin_code.
        typePins("", "");
        assertToast(R.string.pin_empty);
        assertTrue(typePins("5678", "5679").isShowing());
        assertToast(R.string.pin_mismatch);
        assertFalse(typePins("5678", "5678").isShowing());
        assertEquals("5678", prefs.getString(key(R.string.PIN_PREF_KEY), null));
        assertEquals("5678", MainActivity.pin_code);
    }

    @Test
    public void securityAnswerIsStoredAndAnEmptyOneSwitchesTheLockOff() {
        launchLocked();
        click(R.id.add_security_question_btn);
        // A non-empty answer updates the static security_answer and leaves the lock on.
        answerQuestion("Oak");
        assertEquals("Oak", MainActivity.security_answer);
        assertTrue(main.lockCheckBox.isChecked());

        click(R.id.add_security_question_btn);
        // An empty answer switches the lock off in preferences and in the checkbox, and opens a
        // PIN dialog.
        answerQuestion("");
        assertFalse(prefs.getBoolean(key(R.string.lock_on_key), true));
        assertFalse(main.lockCheckBox.isChecked());
        assertTrue(dialog() instanceof PasswordDialog);
    }

    @Test
    public void passwordAndQuestionNeedTheLockOn() {
        // The lock is off here, so each button only shows a toast: 2 toasts in total, and the
        // latest one asks to enable the lock first.
        launch(null);
        click(R.id.set_password_btn);
        click(R.id.add_security_question_btn);
        assertEquals(2, ShadowToast.shownToastCount());
        assertToast(R.string.enable_lock_screen_first);
        assertNull(dialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void intruderButtonOpensIntruderScreen() {
        launch(null);
        click(R.id.intruder_btn);
        assertEquals(IntruderActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
    }
}
