/*
 * Tests SaveScreen started with the imagePath extra pointing at a 30x20 photo. It shows the photo
 * and shares it through a chooser. Each of three app buttons shows a toast while its package is
 * missing and sends straight to that package once the package is installed with an ACTION_SEND
 * filter. Home and back show the rating dialog until the preference records a rating, and then
 * home clears the task to HomeScreen. assertSharesPhoto checks the content Uri and the read grant
 * that any share carries.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.midetix.editstudio.Activities.HomeScreen;
import com.midetix.editstudio.Activities.SaveScreen;
import com.midetix.editstudio.Utilities.PrefrenceClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {

    /**
     * start() sets this field and assertSharesPhoto reads it, so start must run first.
     */
    private String path;

    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
    }

    private SaveScreen start() throws Exception {
        path = AppTestSupport.photo(30, 20, Color.MAGENTA);
        return Robolectric.buildActivity(SaveScreen.class, new Intent().putExtra("imagePath", path)).setup().get();
    }

    private void assertSharesPhoto(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected Uri is the FileProvider authority followed by external/ and the photo's
        // file name.
        assertEquals("content://com.midetix.editstudio/external/" + new File(path).getName(), uri.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void showsPhotoAndSharesToInstalledAppsOrAnyApp() throws Exception {
        SaveScreen activity = start();
        ImageView image = activity.findViewById(R.id.profile_image);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        activity.findViewById(R.id.imgMoreApp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesPhoto(chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // With activity checking on, starting an intent that no activity matches fails, so each
        // app must register a matching share activity before sending.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        int[] buttons = {R.id.imgWhatsup, R.id.imgfacebook, R.id.imgInsta};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < 3; i++) {
            // The toast is reset so that the latest toast comes only from this click.
            ShadowToast.reset();
            activity.findViewById(buttons[i]).performClick();
            assertEquals("Application is not Installed.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            pm.installPackage(info);
            ComponentName share = new ComponentName(apps[i], apps[i] + ".Share");
            // The filter accepts ACTION_SEND for any MIME type and carries the DEFAULT category,
            // which implicit intents need to resolve.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "*/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addActivityIfNotPresent(share);
            pm.addIntentFilterForActivity(share, filter);
            ShadowToast.reset();
            activity.findViewById(buttons[i]).performClick();
            // Once the package is installed, no toast appears.
            assertNull(ShadowToast.getTextOfLatestToast());
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(apps[i], send.getPackage());
            assertSharesPhoto(send);
        }
    }

    @Test
    public void homeAndBackAskForRatingUntilRated() throws Exception {
        SaveScreen activity = start();
        activity.findViewById(R.id.imgButtonImage).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing() && rating.findViewById(R.id.ratingbar) != null);
        // After dismissing the dialog, back must show the rating dialog again and start nothing.
        rating.dismiss();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Recording a rating stops home from asking again.
        new PrefrenceClass(activity).setAlreadyRateApp(true);
        activity.findViewById(R.id.imgButtonImage).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TASK plus NEW_TASK, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(activity.isFinishing());
    }
}
