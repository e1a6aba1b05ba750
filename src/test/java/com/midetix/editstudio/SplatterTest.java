/*
 * Runs SplaterActivity against the local store server, which is started and stopped around every
 * test, with a 320x320 photo of one colour as CropImg. The tests check that a downloaded Splash
 * frame is composed over the photo and saved, and that the editor then opens on the result. They
 * check that reset shows the plain photo and that the frame applies again with no dialog. They
 * check that a frame folder with no first mask clears the previous mask, and that offline shows
 * the no-internet panel.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.Activities.GeneralEditingActivity;
import com.midetix.editstudio.Activities.SplaterActivity;
import com.midetix.editstudio.Utilities.MyConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * A fixed screen size and density keeps the checked pixel coordinates the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SplatterTest {
    private static final int PHOTO = 0xFF2196F3;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.onlineDevice();
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    private SplaterActivity start() throws Exception {
        Intent intent = new Intent().putExtra("CropImg", AppTestSupport.photo(320, 320, PHOTO));
        return Robolectric.buildActivity(SplaterActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedFrameIsComposedOverThePhotoAndSaved() throws Exception {
        SplaterActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.light_main_rView);
        // The list must bind position 1 before the frame there can be used.
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        File pack = new File(MyConst.getSDCardDownloadPath() + MyConst.Splatter_Id + "/Splash/");
        AppTestSupport.downloadFrame(list, 1, pack, "m2.webp", "frame.webp");

        // Next renders bg, the photo through m1/m2 and the frame, saves it and opens the editor.
        activity.findViewById(R.id.imgButtonImage).performClick();
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).peekNextStartedActivity().getStringExtra("imagePath"));
        assertEquals(PHOTO, saved.getPixel(475, 475));
        // The pixel at (5, 5) lies outside the photo and must equal this exact colour value.
        assertEquals(0xFFFFCDD2, saved.getPixel(5, 5));
        AppTestSupport.next(activity, GeneralEditingActivity.class);

        // Reset shows the plain photo; a downloaded frame is applied again without a dialog.
        activity.findViewById(R.id.imgReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Cropimg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frame).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.previewImage).performClick();
        // The latest dialog is still the reset AlertDialog, so tapping the downloaded frame opened
        // no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame).getVisibility());
    }

    @Test
    public void aFrameWithoutAFirstMaskShowsNoMask() throws Exception {
        SplaterActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.light_main_rView);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Only m1.webp is named here, so the Splash frame sets the first mask bitmap.
        AppTestSupport.downloadFrame(list, 1, new File(MyConst.getSDCardDownloadPath() + MyConst.Splatter_Id + "/Splash/"), "m1.webp");
        ImageView mask = activity.findViewById(R.id.Mask1);
        assertNotNull(((BitmapDrawable) mask.getDrawable()).getBitmap());

        // A frame folder holding only its frame: the previous frame's mask is not kept.
        File drop = new File(MyConst.getSDCardDownloadPath() + MyConst.Splatter_Id + "/Drop/");
        drop.mkdirs();
        // The Drop folder gets only frame.webp, with no mask files.
        Files.copy(new File("stubs/store-data/splatter/Drop/frame.webp").toPath(), new File(drop, "frame.webp").toPath());
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previewImage).performClick();
        // Picking the Drop frame must leave the first mask's drawable with no bitmap rather than
        // keeping the Splash mask.
        assertNull(((BitmapDrawable) mask.getDrawable()).getBitmap());
        assertNotNull(((ImageView) activity.findViewById(R.id.frame)).getDrawable());
    }

    @Test
    public void offlineShowsTheNoInternetPanel() throws Exception {
        // The device is switched offline before start so the activity sees no connection when it
        // is created.
        AppTestSupport.offline();
        SplaterActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.internet_issue).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.light_main_rView).getVisibility());
    }
}
