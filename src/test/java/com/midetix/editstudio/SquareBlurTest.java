/*
 * Walks the square-blur screen through one long scenario on a 100 by 100 photo whose left half is
 * red and right half is blue. The photo's path goes in as the "CropImg" extra. The steps are:
 * blur, pick a background, margin, border, the store link, reset, a background picked before
 * blurring, and Next. The order matters. The service has to finish and the Deep pack has to be on
 * disk before the activity starts, or the background count differs. The colour `bg`, read from the
 * first preview, is the expected background in every later check. The helpers build the photo,
 * read the container's background bitmap, draw the container into a bitmap and move a seek bar as
 * a finger would.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.Activities.CopyZipService;
import com.midetix.editstudio.Activities.GeneralEditingActivity;
import com.midetix.editstudio.Activities.Insta_square_Effect;
import com.midetix.editstudio.Activities.MyStoreActivity;
import com.midetix.editstudio.Utilities.MyConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Fixes the screen at 411 by 891 dp at xxhdpi, so the sampled points such as (20, 600) always land
 * in the same part of the layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SquareBlurTest {

    @Test
    public void barsBackgroundsStoreResetAndNext() throws Exception {
        // The bundled Backgrounds packs, as Home unpacks them, and one pack downloaded from the store.
        CopyZipService copy = Robolectric.setupService(CopyZipService.class);
        // The bundled packs must be unpacked before the extra pack is added and the activity reads
        // the folder, so the test waits for the service to stop itself.
        AppTestSupport.waitFor(() -> shadowOf(copy).isStoppedBySelf());
        // Adds a Deep pack folder with one image under the background category's download path, as
        // a downloaded store pack would be laid out.
        File deep = new File(MyConst.getSDCardDownloadPath() + MyConst.BACKGROUND_CAT_ID + "/Deep/");
        deep.mkdirs();
        Files.copy(new File("stubs/store-data/backgrounds/Deep/bg1.jpg").toPath(), new File(deep, "bg1.jpg").toPath());
        Intent intent = new Intent().putExtra("CropImg", halves());
        Insta_square_Effect activity = Robolectric.buildActivity(Insta_square_Effect.class, intent).setup().get();
        View container = activity.findViewById(R.id.imageContainerLayout);
        ImageView image = activity.findViewById(R.id.mainImage);
        RecyclerView list = activity.findViewById(R.id.backGroundRecyclerView);
        // The list gets its adapter only after the packs are read, so counting before this would
        // fail on a null adapter.
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount());

        // Blur: a stronger blur carries the blue half further into the red one.
        activity.findViewById(R.id.LL_BLUR).performClick();
        // Before the slider moves, the sampled point still reads pure red; after 60 the blue half
        // bleeds into it.
        assertEquals(Color.RED, background(container).getPixel(10, 50));
        slide(activity.findViewById(R.id.bseekbar), 60);
        assertNotEquals(Color.RED, background(container).getPixel(10, 50));

        // A picked background replaces the blurred photo behind the image.
        activity.findViewById(R.id.LL_BACKGROUND).performClick();
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ImageView item = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previewImage);
        // The top-left pixel of the first preview serves as the colour the picked background must
        // show everywhere later.
        int bg = ((BitmapDrawable) item.getDrawable()).getBitmap().getPixel(0, 0);
        item.performClick();
        assertEquals(bg, background(container).getPixel(10, 50));

        // Margin: the image shrinks and the background shows at its former edge.
        activity.findViewById(R.id.LL_MARGIN).performClick();
        // Before the margin changes, point (20, 600) lies on the photo's red half.
        assertEquals(Color.RED, render(container).getPixel(20, 600));
        slide(activity.findViewById(R.id.mseekbar), 60);
        // After a margin of 60, the photo has shrunk away from that point and the background shows
        // through.
        assertEquals(bg, render(container).getPixel(20, 600));

        // Border: a white frame 30 pixels wide around the photo.
        activity.findViewById(R.id.LL_BORDER).performClick();
        slide(activity.findViewById(R.id.boseekbar), 30);
        Bitmap bordered = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 160 = 100 photo pixels plus 30 of white on each side.
        assertEquals(160, bordered.getWidth());
        // x = 2 lies inside the 30-pixel frame; x = 35 is 5 pixels into the photo's red left half.
        assertEquals(Color.WHITE, bordered.getPixel(2, 80));
        assertEquals(Color.RED, bordered.getPixel(35, 80));

        activity.findViewById(R.id.store).performClick();
        // The store click must start MyStoreActivity with the background category as "Cat_id"; a
        // default of 0 shows the extra was missing.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(MyConst.BACKGROUND_CAT_ID, store.getIntExtra("Cat_id", 0));

        // Back closes the panel; reset brings back the photo, its blur and the default margin.
        activity.onBackPressed();
        // This button opens a confirm dialog, and its positive button performs the reset.
        activity.findViewById(R.id.btn_rotate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset's redraw is posted, so the test lets the looper run before reading the image.
        AppTestSupport.idle(100);
        // Width back to 100 means the 30-pixel border is gone.
        assertEquals(100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(Color.RED, background(container).getPixel(10, 50));
        // The label beside the slider reads 0% again after the reset.
        assertEquals("0%", ((TextView) activity.findViewById(R.id.botext)).getText().toString());

        // A background picked before the blur panel's first opening stays behind the image.
        activity.findViewById(R.id.LL_BACKGROUND).performClick();
        // Without this idle the list's rows are not laid out yet, and
        // findViewHolderForAdapterPosition would return null.
        AppTestSupport.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previewImage).performClick();
        activity.findViewById(R.id.LL_BLUR).performClick();
        // Opening the blur panel for the first time must not replace the already picked background
        // with the blurred photo.
        assertEquals(bg, background(container).getPixel(10, 50));

        activity.findViewById(R.id.btn_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The saved result is read back from the "imagePath" extra of the started intent.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).peekNextStartedActivity().getStringExtra("imagePath"));
        // The saved image still has the photo's red half at (20, 600).
        assertEquals(Color.RED, saved.getPixel(20, 600));
        AppTestSupport.next(activity, GeneralEditingActivity.class);
    }

    /** 100 by 100, left half red, right half blue. */
    private static String halves() {
        // eraseColor paints all 100 by 100 pixels blue first.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        // The clip limits the next drawColor to x 0 to 49, so only the left half turns red.
        c.clipRect(0, 0, 50, 100);
        c.drawColor(Color.RED);
        // Returns the saved file's path, which the test passes on as the "CropImg" extra.
        return MyConst.saveToInternalStorage(b, RuntimeEnvironment.getApplication());
    }

    private static Bitmap background(View container) {
        // Fails with a ClassCastException if the container's background is not a BitmapDrawable.
        return ((BitmapDrawable) container.getBackground()).getBitmap();
    }

    private static Bitmap render(View view) {
        // Lets pending layout and drawing run first, so the bitmap shows the view's current state.
        AppTestSupport.idle(100);
        // The bitmap takes the view's laid-out size; a view not yet measured has width 0, and
        // createBitmap throws on that.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone never reaches the app's release handler, so the listener's
        // onStopTrackingTouch is called as a lifted finger would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
