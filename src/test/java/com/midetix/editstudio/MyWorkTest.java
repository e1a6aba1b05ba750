/*
 * Tests the My Work gallery over PNGs written into EditStudio/Gallery in external storage. It
 * checks the two-column grid, that tapping a thumbnail opens MyWorkSubScreen's pager at that
 * position, sharing a file, and deleting with confirmation until the no-data panel replaces the
 * grid. It also checks that a missing or empty folder shows that panel. startWith writes the files
 * before building the activity so they exist when it starts. FileProvider roots are cleared
 * through AppTestSupport around every test.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midetix.editstudio.Activities.MyWork;
import com.midetix.editstudio.Activities.MyWorkSubScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /**
     * This folder is shared by every test.
     */
    private final File gallery = new File(Environment.getExternalStorageDirectory(), "EditStudio/Gallery");

    /**
     * Running the reset both before and after each test keeps roots from one test out of the next.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
    }

    /** Starts My Work over a gallery of images 20 high and of the given widths. */
    private MyWork startWith(int... widths) throws Exception {
        gallery.mkdirs();
        for (int w : widths) {
            // Each file is named after its width, such as IMG_30.png, so a width read from a view
            // identifies the file behind it; the height is always 20.
            Bitmap b = Bitmap.createBitmap(w, 20, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.CYAN);
            try (FileOutputStream out = new FileOutputStream(new File(gallery, "IMG_" + w + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Robolectric.buildActivity(MyWork.class).setup().get();
    }

    private static RecyclerView grid(MyWork activity) {
        return activity.findViewById(R.id.recycle);
    }

    private static View row(MyWork activity, int position, int id) {
        // Idling first lets the grid lay out and bind; before that,
        // findViewHolderForAdapterPosition returns null.
        AppTestSupport.idle(100);
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Width of the image a pager page shows, 0 while it loads. */
    private static int shownWidth(ViewPager pager, int child) {
        ImageView image = pager.getChildAt(child).findViewById(R.id.lin);
        // A page whose drawable is not set yet counts as width 0, so a sum of widths only reaches
        // its target once every page has loaded.
        return image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void tappedImageOpensInThePager() throws Exception {
        MyWork activity = startWith(30, 50);
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        ImageView thumb = (ImageView) row(activity, 1, R.id.Gallery_Img);
        // The test waits for the thumbnail to load because its width tells which file sits at
        // position 1; the test does not assume an order for the gallery files.
        AppTestSupport.waitFor(() -> thumb.getDrawable() != null);
        thumb.performClick();

        MyWorkSubScreen sub = AppTestSupport.next(activity, MyWorkSubScreen.class);
        ArrayList<String> array = sub.getIntent().getStringArrayListExtra("Array");
        // The extra handed to the pager is compared with the static list MyWork keeps.
        assertEquals(MyWork.arListGallery, array);
        int width = thumb.getDrawable().getIntrinsicWidth();
        assertTrue(array.get(1).endsWith("/IMG_" + width + ".png"));
        ViewPager pager = sub.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
        // Widths 30 + 50 = 80 is reached only when each of the two pages shows a different loaded
        // image.
        AppTestSupport.waitFor(() -> shownWidth(pager, 0) + shownWidth(pager, 1) == 80);
    }

    @Test
    public void shareAndDeleteWithConfirmationUntilNoDataPanel() throws Exception {
        MyWork activity = startWith(30, 50);
        row(activity, 0, R.id.Img_Share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The pattern [35]0 accepts either file, because position 0 may hold IMG_30 or IMG_50.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().matches(
                "content://com.midetix.editstudio/external/EditStudio/Gallery/IMG_[35]0.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(activity, 0, R.id.Img_Delete).performClick();
        // Pressing No must leave both files in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertEquals(2, gallery.list().length);

        // Position 0 is deleted twice, with left going from 1 to 0. Each Yes closes the dialog and
        // removes both the file and its grid item.
        for (int left = 1; left >= 0; left--) {
            row(activity, 0, R.id.Img_Delete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btnYes).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(left, gallery.list().length);
            assertEquals(left, grid(activity).getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LL_Recycle).getVisibility());
    }

    @Test
    public void missingOrEmptyFolderShowsTheNoDataPanel() throws Exception {
        // This activity is built without startWith, so the gallery folder is never created in this
        // case.
        MyWork missing = Robolectric.buildActivity(MyWork.class).setup().get();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.nodata).getVisibility());
        MyWork empty = startWith();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.LL_Recycle).getVisibility());
    }
}
