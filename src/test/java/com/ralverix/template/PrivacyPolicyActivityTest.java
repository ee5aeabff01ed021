/*
 * Tests PrivacyPolicyActivity against a local HTTPS content host that serves files from
 * stubs/content-host and is started once for the class and stopped afterwards. Online, the
 * activity downloads the policy XML, saves it in its files directory and shows its title, link and
 * body. Offline, it shows a stored copy, or falls back to its bundled string resources when that
 * copy is missing or lacks a body. open waits for the progress holder to hide, and openOffline
 * removes the active network and optionally writes the stored copy before opening.
 */
package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import com.sun.net.httpserver.HttpsServer;

import contenthost.ContentHost;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PrivacyPolicyActivityTest {

    private static HttpsServer server;

    @BeforeClass
    public static void startContentHost() throws Exception {
        server = ContentHost.start(new File("stubs/content-host"));
    }

    @AfterClass
    public static void stopContentHost() {
        server.stop(0);
    }

    static PrivacyPolicyActivity open() throws InterruptedException {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Polls for up to 200 rounds of 50 ms, about 10 seconds of real time. Each round idles the
        // main looper so results posted by the background load can run. The activity is returned
        // even if it is still loading.
        for (int i = 0; i < 200 && activity.progressHolder.getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static String served() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/content-host/content/app_keyboards/privacy_policy/privacy_policy_online.xml").toPath()));
    }

    /** Opens the screen offline, with this document stored (null: none). */
    static PrivacyPolicyActivity openOffline(String stored) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the activity take its offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        if (stored != null) {
            Files.write(new File(app.getFilesDir(), "privacy_policy_online.xml").toPath(), stored.getBytes());
        }
        return open();
    }

    static void assertShows(PrivacyPolicyActivity activity, String... texts) {
        // Compares the title, link and body texts in that order against the expected texts.
        assertEquals(Arrays.asList(texts), Arrays.asList(activity.titleView.getText().toString(),
                activity.linkView.getText().toString(), activity.bodyView.getText().toString()));
    }

    @Test
    public void onlineDownloadsStoresAndShowsThePolicy() throws Exception {
        PrivacyPolicyActivity activity = open();
        assertShows(activity, "Privacy Policy (online)",
                "https://content-host.example/content/app_keyboards/privacy_policy/privacy_policy_online.xml",
                "The lock screen keeps its settings, PIN and intruder photos on the device.");
        assertEquals(served(), new String(Files.readAllBytes(new File(activity.getFilesDir(), activity.fileName).toPath())));
    }

    @Test
    public void offlineShowsTheStoredCopy() throws Exception {
        // Renaming the title to "(stored)" shows that the text comes from the written file and not
        // from the server.
        assertEquals("Privacy Policy (stored)", openOffline(served().replace("online)", "stored)")).titleView.getText().toString());
    }

    @Test
    public void offlineWithoutACompleteCopyShowsTheBundledTexts() throws Exception {
        // Two offline cases: no stored file, and a stored file whose body element was cut out. The
        // regex has no DOTALL flag, so it removes only a body that sits on one line.
        for (String stored : new String[] {null, served().replaceAll("<privacy_policy_body_text>.*</privacy_policy_body_text>", "")}) {
            PrivacyPolicyActivity activity = openOffline(stored);
            assertShows(activity, activity.getString(R.string.privacy_policy_tittle_text),
                    activity.getString(R.string.privacy_policy_link_text), activity.getString(R.string.privacy_policy_body_text));
        }
    }
}
