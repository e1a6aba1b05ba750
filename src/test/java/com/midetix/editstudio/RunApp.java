/*
 * Resolves the launcher activity through the package manager and answers its last permission
 * request with every permission granted. It then idles the main looper for four seconds and
 * follows each started intent that names a component, idling a second after each. Finally it draws
 * the front window's decor view into a PNG. The store server is stopped in finally, even when a
 * step throws.
 */
package com.midetix.editstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a device would: the store server running, the device online,
 * the launcher activity started, storage permission granted when asked, and the splash time let
 * pass. Prints the activity then in front and saves its screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        AppTestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppTestSupport.online();

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher's class name is loaded by reflection so the activity runs under
            // whatever name the manifest gives.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity front = Robolectric.buildActivity(launcher, launch).setup().get();

            String[] asked = shadowOf(front).getLastRequestedPermission().requestedPermissions;
            if (asked.length > 0) {
                shadowOf(app).grantPermissions(asked);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission reads as granted.
                int[] granted = new int[asked.length];
                front.onRequestPermissionsResult(shadowOf(front).getLastRequestedPermission().requestCode, asked, granted);
            }
            // Idling for four seconds lets the splash delay run out and start the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // An intent with no component, such as a chooser or a view of a link, names no
                // class to build, so it is skipped.
                if (next.getComponent() == null) {
                    continue;
                }
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Each followed activity becomes the front one; the loop ends when no started
                // intents remain.
                front = Robolectric.buildActivity(c, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            System.out.println("In front: " + front.getClass().getName());

            View root = front.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either side
            // is 0.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The path is relative to the working directory, so the target folder must already
            // exist there.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            AppTestSupport.stopServer();
        }
    }
}
