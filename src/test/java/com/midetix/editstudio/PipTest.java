/*
 * Runs PIPEffectActivity against the local store server that AppTestSupport starts and stops
 * around every test. A 1000x1000 photo of one colour is passed as the CropImg extra. The tests
 * check that a downloaded round frame is applied and that dragging moves the photo. They check
 * that saving opens GeneralEditingActivity with a file holding the photo inside the window and the
 * frame outside it. They also check that reset brings back the plain image, that an empty frame
 * folder applies nothing, and that being offline shows the no-internet panel.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.Activities.GeneralEditingActivity;
import com.midetix.editstudio.Activities.PIPEffectActivity;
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

/**
 * A fixed screen size and density keeps the pixel coordinates checked in the saved picture the
 * same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PipTest {
    private static final int PHOTO = 0xFFFFEB3B;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.onlineDevice();
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    private PIPEffectActivity start() throws Exception {
        Intent intent = new Intent().putExtra("CropImg", AppTestSupport.photo(1000, 1000, PHOTO));
        return Robolectric.buildActivity(PIPEffectActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedFrameShowsThePhotoThroughItsMask() throws Exception {
        PIPEffectActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.light_main_rView);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The server lists two frames.
        assertEquals(2, list.getAdapter().getItemCount());

        File pack = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_subcat_id + "/Round/Round/");
        // The pack folder is the download path plus Frame_subcat_id and Round/Round/, and the mask
        // and frame file names are passed along with it.
        AppTestSupport.downloadFrame(list, 0, pack, "mask.png", "frame.jpg");

        View photo = activity.findViewById(R.id.gallery_img);
        // The drag runs from (500, 500) to (560, 540), so the photo must move by 60 on x and 40 on
        // y.
        AppTestSupport.touch(photo, 500, 500, 560, 540);
        assertEquals(60f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);

        // The saved picture has the photo inside the round window and the frame outside it.
        activity.findViewById(R.id.imgButtonImage).performClick();
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).peekNextStartedActivity().getStringExtra("imagePath"));
        assertEquals(PHOTO, saved.getPixel(475, 475));
        int frame = saved.getPixel(100, 100);
        // The frame pixel is compared channel by channel, with a tolerance of 4 in each.
        assertEquals(0x39, Color.red(frame), 4);
        assertEquals(0xAB, Color.blue(frame), 4);
        // This confirms that the started activity is the editor.
        AppTestSupport.next(activity, GeneralEditingActivity.class);

        // Confirming reset must show mainImage again and hide the frame view.
        activity.findViewById(R.id.imgReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webp).getVisibility());
    }

    @Test
    public void aFrameFolderLeftEmptyIsNotApplied() throws Exception {
        // The Round folder is created empty before the activity starts, so tapping the first frame
        // must leave the webp view with no drawable.
        new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_subcat_id + "/Round/").mkdirs();
        PIPEffectActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.light_main_rView);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previewImage).performClick();
        assertNull(((ImageView) activity.findViewById(R.id.webp)).getDrawable());
    }

    @Test
    public void offlineShowsTheNoInternetPanel() throws Exception {
        // The device is switched offline before start so the activity sees no connection when it
        // is created.
        AppTestSupport.offline();
        PIPEffectActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.internet_issue).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.light_main_rView).getVisibility());
    }
}
