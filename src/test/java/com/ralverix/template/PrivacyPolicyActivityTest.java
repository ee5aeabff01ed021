package com.ralverix.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import contenthost.ContentHost;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        for (int i = 0; i < 200 && activity.progressHolder.getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void onlineDownloadsStoresAndShowsThePolicy() throws Exception {
        PrivacyPolicyActivity activity = open();
        assertEquals("Privacy Policy (online)", activity.titleView.getText().toString());
        assertEquals(true, PrivacyPolicyActivity.isPolicyFileStored(activity));
    }
}
