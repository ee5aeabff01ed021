/*
 * Tests PromoWall against the local HTTPS content host. The tests cover the rows, how a row click
 * opens its app page, the featured app with its image and button, the banner and back button, the
 * path with no featured app, and the empty text shown after a failed load. open captures the
 * AsyncTask instead of running it, so the loading dialog can be checked first. It then runs the
 * captured task on its own thread and waits until the dialog closes. await polls both real time
 * and the main looper, because the load and the image fetches run off the main thread.
 */
package com.ralverix.template.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpsServer;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import contenthost.ContentHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PromoWallTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds: each sleeps 50 ms for background threads and moves the looper
        // clock by 50 ms. On timeout it returns quietly, and the next assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens PromoWall, checks the loading dialog, then lets the load run and waits until it is gone. */
    static PromoWall open() throws InterruptedException {
        List<Runnable> held = new ArrayList<>();
        // The executor only collects the tasks, so nothing loads until the test starts the first
        // captured one.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        PromoWall wall = Robolectric.buildActivity(PromoWall.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        new Thread(held.get(0)).start();
        await(() -> !dialog.isShowing());
        // One more 50 ms step lets work posted right after the dialog closes run before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return wall;
    }

    @Test
    public void showsTheListAndTheFeaturedAppFromTheContentHost() throws Exception {
        HttpsServer server = ContentHost.start(new File("stubs/content-host"));
        try {
            PromoWall wall = open();
            // The served promo document lists two apps. The first row is Emoji Keyboard, and
            // clicking it opens its page with ACTION_VIEW.
            assertEquals(2, wall.adapter.getItemCount());
            assertEquals(View.VISIBLE, wall.recycler.getVisibility());
            View row = wall.recycler.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Emoji Keyboard", ((TextView) row.findViewById(R.id.promo_row_name)).getText().toString());
            assertEquals("Type with emoji", ((TextView) row.findViewById(R.id.promo_row_text)).getText().toString());
            row.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://content-host.example/apps/emoji_keyboard", opened.getDataString());

            assertEquals(View.VISIBLE, wall.promoAppLayout.getVisibility());
            assertEquals("Notes Keyboard", wall.titleText.getText().toString());
            wall.buttonLayout.performClick();
            assertEquals("https://content-host.example/apps/notes_keyboard", shadowOf(wall).getNextStartedActivity().getDataString());
            // The served 32x16 image replaces the 16x16 loading placeholder.
            await(() -> wall.featureImage.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) wall.featureImage.getDrawable()).getBitmap().getWidth() == 32);
            assertEquals(32, ((BitmapDrawable) wall.featureImage.getDrawable()).getBitmap().getWidth());

            // The banner view must be the first child of its holder.
            assertEquals(wall.banner, wall.bannerHolder.getChildAt(0));
            wall.backButton.performClick();
            assertTrue(wall.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutAFeaturedAppTheRowsStillLoadTheirIcons() throws Exception {
        // ImageLoader is a process-wide singleton, so an instance set up by an earlier test is
        // destroyed before this one runs.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // Builds a temporary host tree. It holds the promo document with show_one_app changed from
        // 1 to 0, plus a copy of the icon the rows fetch.
        Path served = Paths.get("stubs/content-host/content/app_keyboards/promo");
        Path root = Files.createTempDirectory("host");
        Path promo = Files.createDirectories(root.resolve("content/app_keyboards/promo"));
        Files.writeString(promo.resolve("promo_apps.xml"),
                Files.readString(served.resolve("promo_apps.xml")).replace("<show_one_app>1", "<show_one_app>0"));
        Files.copy(served.resolve("icon.png"), promo.resolve("icon.png"));
        HttpsServer server = ContentHost.start(root.toFile());
        try {
            PromoWall wall = open();
            assertEquals(View.GONE, wall.promoAppLayout.getVisibility());
            ImageView icon = wall.recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.promo_row_icon);
            // Waits until the row icon is no longer the loading placeholder. A resource id of -1
            // means the drawable was not created from a resource, so it is the fetched bitmap.
            await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.loading);
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
            assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedLoadShowsTheEmptyText() throws Exception {
        // Served from another folder the promo document is a 404.
        HttpsServer server = ContentHost.start(new File("stubs/content-host/content"));
        // The tree is served from one folder lower, so the document path misses and the load
        // fails.
        try {
            PromoWall wall = open();
            assertEquals(View.VISIBLE, wall.emptyText.getVisibility());
            assertEquals(View.GONE, wall.recycler.getVisibility());
            assertEquals(View.GONE, wall.promoAppLayout.getVisibility());
            // The back key also finishes the failed screen.
            wall.onBackPressed();
            assertTrue(wall.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
