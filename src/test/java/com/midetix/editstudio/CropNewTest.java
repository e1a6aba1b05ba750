/*
 * Robolectric tests of the CropNew activity. Each test opens it on a photo file with an optional
 * "Crop" extra, presses ratio, rotate or pick buttons and then Done, and decodes the file named in
 * the result's result_path. One activity is reused for several crops in a row, and its rotation
 * carries over from one crop to the next, so the order of the calls matters.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.midetix.editstudio.Activities.CropNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CropNewTest {

    private CropNew start(String path, String crop) {
        Intent intent = new Intent().putExtra("picturePath", path).putExtra("Crop", crop);
        CropNew activity = Robolectric.buildActivity(CropNew.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.cropImageView);
        // Waiting for the drawable lets the photo finish loading in the background before any
        // button is pressed.
        AppTestSupport.waitFor(() -> view.getDrawable() != null);
        return activity;
    }

    /** Clicks the buttons, then Done, lets the ads fail and returns the crop handed back. */
    private Bitmap crop(CropNew activity, int... buttons) {
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.buttonDone).performClick();
        AppTestSupport.idle(1000);
        assertTrue(activity.isFinishing());
        // Done must finish with RESULT_OK, and its result intent names the saved crop file.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("result_path"));
    }

    private static void assertSize(int w, int h, Bitmap b) {
        // Comparing "WxH" strings puts both sizes in a failure message.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void doneReturnsTheCroppedPhoto() throws Exception {
        // Without a "Crop" extra the ratio bar shows, and the default crop keeps the whole 40 by
        // 20 photo.
        CropNew activity = start(AppTestSupport.photo(40, 20, Color.GREEN), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_bar).getVisibility());
        Bitmap out = crop(activity);
        assertSize(40, 20, out);
        assertEquals(Color.GREEN, out.getPixel(10, 10));
    }

    @Test
    public void ratiosFitAndRotationCropTheRightPixels() throws Exception {
        // 40 by 20: left half red, right half blue.
        String path = AppTestSupport.photo(40, 20, Color.BLUE);
        // Decoded bitmaps are immutable, so a mutable copy is made before setPixels.
        Bitmap b = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
        int[] red = new int[400];
        Arrays.fill(red, Color.RED);
        // Writes the 400 red pixels as a block 20 wide, with stride 20, at the top left, covering
        // columns 0 to 19 of all 20 rows.
        b.setPixels(red, 0, 20, 0, 0, 20, 20);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropNew activity = start(path, null);
        // The 1:1 crop takes the full height of 20 and is centred, spanning columns 10 to 29, so
        // its column 0 is red and its column 19 blue.
        Bitmap square = crop(activity, R.id.button1_1);
        assertSize(20, 20, square);
        assertEquals(Color.RED, square.getPixel(0, 10));
        assertEquals(Color.BLUE, square.getPixel(19, 10));
        // 16:9 at the full height gives 20 * 16 / 9 ≈ 35.6, saved 35 wide; the custom ratio yields
        // 28 by 20 and fitting the image yields the whole 40 by 20.
        assertSize(35, 20, crop(activity, R.id.button16_9));
        assertSize(28, 20, crop(activity, R.id.buttonCustom));
        assertSize(40, 20, crop(activity, R.id.buttonFitImage));

        // A right turn puts the red left half on top of a 20 by 40 crop.
        Bitmap right = crop(activity, R.id.buttonFree, R.id.buttonRotateRight);
        assertSize(20, 40, right);
        assertEquals(Color.RED, right.getPixel(10, 0));
        assertEquals(Color.BLUE, right.getPixel(10, 39));
        // The earlier right turn still holds, so right plus two lefts nets one left turn with blue
        // on top; a fresh 180-degree turn would give 40 by 20, where row 39 does not exist.
        Bitmap left = crop(activity, R.id.buttonRotateLeft, R.id.buttonRotateLeft);
        assertEquals(Color.BLUE, left.getPixel(10, 0));
        assertEquals(Color.RED, left.getPixel(10, 39));
    }

    @Test
    public void frameRequestCropsSquareWithoutRatioBar() throws Exception {
        // The "Frame" extra hides the ratio bar and forces a square, 20 by 20 from the 40 by 20
        // photo.
        CropNew activity = start(AppTestSupport.photo(40, 20, Color.GREEN), "Frame");
        assertEquals(View.GONE, activity.findViewById(R.id.tab_bar).getVisibility());
        assertSize(20, 20, crop(activity));
    }

    @Test
    public void pickAnotherImageReplacesThePhotoAndCancelKeepsIt() throws Exception {
        CropNew activity = start(AppTestSupport.photo(40, 20, Color.GREEN), null);
        // Pick image starts ACTION_PICK on the external image store, and a cancelled result leaves
        // the 40 by 20 photo in place.
        activity.findViewById(R.id.buttonPickImage).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSize(40, 20, crop(activity));

        // Robolectric's MediaStore hands back its own stand-in bitmap for the picked URI.
        Uri other = Uri.fromFile(new File(AppTestSupport.photo(10, 30, Color.YELLOW)));
        // The bitmap MediaStore gives for the picked URI is the expected crop; a width other than
        // 40 shows the old photo was replaced.
        Bitmap picked = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), other);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(other));
        Bitmap out = crop(activity);
        assertTrue(out.sameAs(picked) && out.getWidth() != 40);
    }
}
