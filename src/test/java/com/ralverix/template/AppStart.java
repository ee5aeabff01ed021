/*
 * Starts whatever activity the manifest declares as launcher through a full Robolectric lifecycle,
 * then prints the visible text of its window and renders the window into an image file. start
 * resolves the activity name and builds it, then hands the decor view first to printTexts, which
 * walks the view tree depth first, and then to a software canvas.
 */
package com.ralverix.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not in the test run): launches the launcher activity, prints its texts and
 * draws its screen to a PNG. mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app);
        // The manifest must declare an activity in this package for MAIN with LAUNCHER, otherwise
        // resolveActivity returns null and the test stops here.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // setClassName makes the intent explicit, so the activity receives the same intent it was
        // resolved from.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch.setClassName(app, name)).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + name + ", showing:");
        printTexts(screen);

        // The configured qualifiers give a 360x640 dp screen at xhdpi, twice the base density;
        // that screen sizes the decor view and therefore this bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file);
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so text inside hidden containers is
        // skipped; buttons and edit fields are TextViews and are printed too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The loop body never runs for a view that is not a ViewGroup, which ends the recursion at
        // the leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
