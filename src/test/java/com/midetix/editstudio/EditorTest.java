/*
 * Robolectric tests of GeneralEditingActivity on a 400 by 800 dp screen. editor prepares storage
 * the way the app expects: it runs CopyZipService for the bundled packs, copies store packs from
 * stubs/store-data into the download folder, and then opens the editor on a saved photo. The tests
 * drive the editor through clicks. open waits for a panel's list to get a new adapter, row returns
 * a view from one list row, and started checks which activity was launched next. Results are read
 * as bitmaps: shown gives the photo view alone, render gives the whole container with its
 * stickers, and near compares colours with a tolerance.
 */
package com.midetix.editstudio;

import static com.midetix.editstudio.AppTestSupport.idle;
import static com.midetix.editstudio.AppTestSupport.touch;
import static com.midetix.editstudio.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.midetix.editstudio.Activities.CopyZipService;
import com.midetix.editstudio.Activities.GeneralEditingActivity;
import com.midetix.editstudio.Activities.MyStoreActivity;
import com.midetix.editstudio.Activities.SaveScreen;
import com.midetix.editstudio.Activities.TextEditActivity;
import com.midetix.editstudio.Utilities.MyConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class EditorTest {

    @Test
    public void barsAndFiltersChangeThePhoto() throws IOException {
        // left half orange, right half blue: an edge for sharpness, far corners for the vignette
        int[] px = new int[40 * 40];
        for (int i = 0; i < px.length; i++) {
            // Pixels run row by row, so i % 40 is the column: columns 0 to 19 are orange (200,
            // 100, 50) and columns 20 to 39 are blue.
            px[i] = i % 40 < 20 ? Color.rgb(200, 100, 50) : Color.rgb(50, 100, 200);
        }
        Bitmap photo = Bitmap.createBitmap(px, 40, 40, Bitmap.Config.ARGB_8888);
        Activity a = editor(photo, "Cool", "filters", 1);

        // Each bar call resets its effect before the next one, so every check starts from the
        // original orange at (10, 20).
        int p = bar(a, R.id.LL_Brightness, 100).getPixel(10, 20);
        assertTrue(Color.red(p) > 200 && Color.green(p) > 100 && Color.blue(p) > 50);
        p = bar(a, R.id.LL_Contrast, 100).getPixel(10, 20);
        assertTrue(Color.red(p) > 200 && Color.blue(p) < 50);
        p = bar(a, R.id.LL_Saturation, 0).getPixel(10, 20);
        assertTrue(Math.abs(Color.red(p) - Color.blue(p)) <= 1);
        // The corner (0, 0) is orange, so red below 150 means the vignette darkened it from 200.
        p = bar(a, R.id.LL_Vignette, 0).getPixel(0, 0);
        assertTrue(Color.red(p) < 150);
        // Column 19 is the last orange column beside the blue edge; the check expects its red
        // raised above 200.
        p = bar(a, R.id.LL_Sharpness, 0).getPixel(19, 20);
        assertTrue(Color.red(p) > 220);
        // With every bar set back by its reset icon, the shown photo must equal the original.
        assertTrue(shown(a).sameAs(photo));

        // The curve panel lists 3 rows, and its More button opens the store on category 1, the
        // category editor copied the "Cool" pack into.
        RecyclerView list = open(a, a.findViewById(R.id.LL_Curve), R.id.light_main_rView, 3);
        a.findViewById(R.id.more).performClick();
        assertEquals(1, started(a, MyStoreActivity.class).getIntExtra("Cat_id", 0));
        for (int i = 0; i < 2; i++) {
            row(list, i, R.id.imgStickerIcon).performClick();
            assertNotEquals(photo.getPixel(10, 20), shown(a).getPixel(10, 20));
        }
        // The third row must move (10, 20) from orange toward blue: red below 200 and blue above
        // 50.
        row(list, 2, R.id.imgStickerIcon).performClick();
        p = shown(a).getPixel(10, 20);
        assertTrue(Color.red(p) < 200 && Color.blue(p) > 50);
    }

    @Test
    public void packsAndTextBecomeStickersAndAreSavedWithoutBorders() throws IOException {
        int back = 0xFF3060A0;
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(back);
        // Together with editor's "Pink" pack in category 4, these give one store pack in each of
        // categories 2 to 5, so panel c opens the store on Cat_id c + 2.
        copyPack("typography", "Bars", 2);
        copyPack("stickers", "Triangles", 3);
        copyPack("fonts", "MonoOblique", 5);
        GeneralEditingActivity a = editor(photo, "Pink", "smileys", 4);

        int[] panels = {R.id.LL_Typography, R.id.LL_Sticker, R.id.LL_Smileys};
        int top = 0;
        for (int c = 0; c < 3; c++) {
            RecyclerView packs = open(a, a.findViewById(panels[c]), R.id.light_main_rView, 3);
            a.findViewById(R.id.more).performClick();
            assertEquals(c + 2, started(a, MyStoreActivity.class).getIntExtra("Cat_id", 0));
            // Opens packs 0 and 2, adds item 1 of each, and expects the new sticker's centre
            // colour at render point (120, 120); top keeps the colour of the last sticker added.
            for (int pack : new int[]{0, 2}) {
                RecyclerView items = open(a, row(packs, pack, R.id.imgStickerIcon), R.id.SubSticker, 2);
                ImageView item = (ImageView) row(items, 1, R.id.imgStickerIcon);
                top = ((BitmapDrawable) item.getDrawable()).getBitmap().getPixel(64, 64);
                item.performClick();
                assertEquals(top, render(a).getPixel(120, 120));
            }
            a.onBackPressed();
        }

        a.findViewById(R.id.LL_Text).performClick();
        Bitmap before = render(a);
        a.findViewById(R.id.btn_edit_txt).performClick();
        Intent edit = started(a, TextEditActivity.class);
        // A new text sticker starts with "Your Name!", which is sent to TextEditActivity; that
        // activity's result is fed back as the edit's result.
        assertEquals("Your Name!", edit.getStringExtra("text"));
        TextEditActivity t = Robolectric.buildActivity(TextEditActivity.class, edit).setup().get();
        ((EditText) t.findViewById(R.id.editText)).setText("Hi there");
        t.findViewById(R.id.imgButtonImage).performClick();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        assertFalse(render(a).sameAs(before));

        // The font list has 9 rows here, against 8 in aTextStickerKeepsItsOwnFont, which does not
        // copy the MonoOblique pack; store11 opens the store on category 5.
        RecyclerView fonts = open(a, a.findViewById(R.id.btn_textStyle), R.id.sub_Cat_recyclerView, 9);
        a.findViewById(R.id.store11).performClick();
        assertEquals(5, started(a, MyStoreActivity.class).getIntExtra("Cat_id", 0));
        before = render(a);
        row(fonts, 8, R.id.cardView).performClick();
        assertFalse(render(a).sameAs(before));

        RecyclerView colours = open(a, a.findViewById(R.id.btn_txt_Color), R.id.sub_Cat_recyclerView, 23);
        row(colours, 4, R.id.cardView).performClick();
        // Colour row 4 must draw 0xFFFF69B4 somewhere; opacity 0 removes it, and refreshOpacity
        // brings it back.
        assertTrue(has(render(a), 0xFFFF69B4));
        a.findViewById(R.id.btn_txt_opac).performClick();
        ((SeekBar) a.findViewById(R.id.opacitySeekBar)).setProgress(0);
        assertFalse(has(render(a), 0xFFFF69B4));
        a.findViewById(R.id.refreshOpacity).performClick();
        assertTrue(has(render(a), 0xFFFF69B4));

        a.findViewById(R.id.color_picker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the ColorPickerView as its first child; clicking its
        // fifth child and OK must put the wheel's selected colour into the render.
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        wheel.getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(has(render(a), wheel.getSelectedColor()));

        // The red handle appears in the render but must not appear in the saved file.
        assertTrue(has(render(a), Color.RED)); // the selected sticker's delete handle
        a.findViewById(R.id.imgButtonImage).performClick();
        // Saving runs in the background, so the wait lasts until an activity start is queued; peek
        // leaves it queued for started to check.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        String path = started(a, SaveScreen.class).getStringExtra("imagePath");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "EditStudio/Gallery"), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The last sticker's colour must appear in the saved file at (120, 88), within near's
        // tolerance.
        assertTrue(near(top, saved.getPixel(120, 88)));
        assertFalse(has(saved, Color.RED));

        a.findViewById(R.id.imgReset).performClick();
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to remove all changes?", shadowOf(reset).getMessage().toString());
        // Confirming the reset removes the stickers, so the centre shows the plain background
        // again.
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(back, render(a).getPixel(120, 120));
    }

    @Test
    public void aTextStickerKeepsItsOwnFont() throws IOException {
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        GeneralEditingActivity a = editor(photo, "Pink", "smileys", 4);
        View stickers = a.findViewById(R.id.imageContainerLayout);
        // x and y are the container's centre, and up, a quarter of its height, is how far the
        // first sticker is dragged.
        int x = stickers.getWidth() / 2, y = stickers.getHeight() / 2, up = stickers.getHeight() / 4;

        a.findViewById(R.id.LL_Text).performClick();
        Bitmap plain = middle(a, x, y);
        // Without the extra font pack the font list has 8 rows; row 1 must change how the sticker
        // looks.
        row(open(a, a.findViewById(R.id.btn_textStyle), R.id.sub_Cat_recyclerView, 8), 1, R.id.cardView).performClick();
        Bitmap first = middle(a, x, y);
        assertFalse(first.sameAs(plain));
        touch(stickers, x, y, x, y - up); // moves the first sticker up, out of the second's way

        a.onBackPressed();
        a.findViewById(R.id.LL_Text).performClick();
        editText(a);
        // The second text sticker starts in the default font, not the first one's.
        assertTrue(middle(a, x, y).sameAs(plain));
        row(open(a, a.findViewById(R.id.btn_textStyle), R.id.sub_Cat_recyclerView, 8), 2, R.id.cardView).performClick();
        assertFalse(middle(a, x, y).sameAs(first));

        // A touch that does not move selects the sticker at that point, which must still draw in
        // its own font after an unchanged text edit. The font list then marks font row 1, the
        // first sticker's font, in the accent colour.
        touch(stickers, x, y - up, x, y - up);
        assertTrue(middle(a, x, y - up).sameAs(first));
        editText(a);
        assertTrue(middle(a, x, y - up).sameAs(first));
        assertEquals(a.getResources().getColor(R.color.colorAccent, null), ((TextView) row(
                (RecyclerView) a.findViewById(R.id.sub_Cat_recyclerView), 1, R.id.myTextStyle)).getCurrentTextColor());
    }

    /** Runs CopyZipService (bundled packs), adds one downloaded pack and opens the editor on the photo. */
    private static GeneralEditingActivity editor(Bitmap photo, String pack, String folder, int catId) throws IOException {
        // The service stops itself when its copying is done; only then are the store pack and
        // photo added, before the activity starts.
        CopyZipService copy = Robolectric.buildService(CopyZipService.class).create().get();
        waitFor(() -> shadowOf(copy).isStoppedBySelf());
        copyPack(folder, pack, catId);
        File f = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent i = new Intent().putExtra("imagePath", f.getPath());
        return Robolectric.buildActivity(GeneralEditingActivity.class, i).setup().get();
    }

    /** Puts a store pack where a download would unzip it. */
    private static void copyPack(String folder, String pack, int catId) throws IOException {
        // Files.copy refuses an existing target, so copying the same pack twice without clearing
        // storage throws.
        File to = new File(MyConst.getSDCardDownloadPath() + catId + "/" + pack);
        to.mkdirs();
        for (File f : new File("stubs/store-data/" + folder + "/" + pack).listFiles()) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    /** Opens a bar, moves it, takes the photo shown, then sets the bar back with its reset icon. */
    private static Bitmap bar(Activity a, int id, int progress) {
        a.findViewById(id).performClick();
        ((SeekBar) a.findViewById(R.id.effectSeekBar)).setProgress(progress);
        // The photo is taken before the reset icon restores it, so the result shows the effect.
        Bitmap b = shown(a);
        a.findViewById(R.id.seekBarImage).performClick();
        return b;
    }

    /** The inside of the text sticker centred at (x, y), clear of its border and handles. */
    private static Bitmap middle(Activity a, int x, int y) {
        // A 120 by 24 window centred on (x, y); it must lie inside the render, or createBitmap
        // throws.
        return Bitmap.createBitmap(render(a), x - 60, y - 12, 120, 24);
    }

    /** Edits the current sticker's text and comes back with it unchanged. */
    private static void editText(Activity a) {
        a.findViewById(R.id.btn_edit_txt).performClick();
        Intent edit = started(a, TextEditActivity.class);
        // Sends the sticker's own text back as result_string, so only the editing round trip is
        // tested.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result_string", edit.getStringExtra("text")));
    }

    private static Bitmap shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }

    private static Bitmap render(Activity a) {
        return MyConst.getBitmapFromView(a.findViewById(R.id.imageContainerLayout));
    }

    /** Clicks the view and waits for the list to get a new adapter of n rows, laid out. */
    private static RecyclerView open(Activity a, View v, int listId, int n) {
        // Comparing with the old adapter keeps a list that already held n rows from a previous
        // panel from ending the wait early.
        RecyclerView list = a.findViewById(listId);
        Object old = list.getAdapter();
        v.performClick();
        waitFor(() -> list.getAdapter() != old && list.getAdapter().getItemCount() == n);
        idle(100);
        return list;
    }

    private static View row(RecyclerView list, int pos, int id) {
        // Scrolling first, then idling for layout, makes sure the row has a bound view holder; an
        // unbound one would be null.
        list.scrollToPosition(pos);
        idle(100);
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static Intent started(Activity a, Class<?> c) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // launch in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static boolean has(Bitmap b, int colour) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Scans every pixel; one pixel near the colour is enough.
        return IntStream.of(px).anyMatch(p -> near(p, colour));
    }

    private static boolean near(int c1, int c2) {
        // Sums the red, green and blue differences and ignores alpha: 0xFFFF69B4 against (250,
        // 100, 180) gives 5 + 5 + 0 = 10, which is near.
        return Math.abs(Color.red(c1) - Color.red(c2)) + Math.abs(Color.green(c1) - Color.green(c2))
                + Math.abs(Color.blue(c1) - Color.blue(c2)) < 30;
    }
}
