/*
 * Checks four editing rules on a Robolectric-run editor. The filter adjuster's starting seek-bar
 * positions leave a photo's pixels unchanged. An ACV tone-curve file maps pixels channel by
 * channel through setOverLay. MyConst.fastblur turns a hard edge into a smooth ramp. Opening
 * Vignette after Sharpness keeps the vignette's own value. The helper editor() writes a PNG and
 * starts GeneralEditingActivity on its path, and shown() reads back the bitmap the mainImage view
 * displays.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midetix.editstudio.Activities.GeneralEditingActivity;
import com.midetix.editstudio.Utilities.ImageFilter;
import com.midetix.editstudio.Utilities.MyConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    @Test
    public void filterAdjusterDefaultsLeaveThePhotoAsItIs() {
        // each filter starts off its neutral value (the editor's vignette starts at 0 too)
        GPUImageFilter[] filters = {new GPUImageContrastFilter(0f), new GPUImageBrightnessFilter(0.3f),
                new GPUImageSaturationFilter(0f), new GPUImageSharpenFilter(2f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0f, 1f)};
        // All five filters go into one group so the chain is applied in a single pass; if any one
        // of them shifted a pixel, sameAs below would fail.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (GPUImageFilter f : filters) {
            // Vignette is set to 75 and every other filter to 50, the positions the editor starts
            // them at (the vignette bar reads 75 in the last test). The test requires each
            // position to map onto a value that changes nothing.
            new ImageFilter.FilterAdjuster(f).adjust(f instanceof GPUImageVignetteFilter ? 75 : 50);
            group.addFilter(f);
        }
        // The pixels are an 8x8 gradient whose channels differ from pixel to pixel, so a filter
        // that is not neutral shows up. For example, i=10 gives rgb(40, 225, 0), i=11 gives
        // rgb(44, 222, 200), and i=63 gives rgb(252, 66, 200), all within 0..255.
        int[] px = new int[8 * 8];
        for (int i = 0; i < px.length; i++) {
            px[i] = Color.rgb(i * 4, 255 - i * 3, i % 2 * 200);
        }
        Bitmap photo = Bitmap.createBitmap(px, 8, 8, Bitmap.Config.ARGB_8888);
        GPUImage gpu = new GPUImage(RuntimeEnvironment.getApplication());
        gpu.setFilter(group);
        // sameAs compares size, config and every pixel, so the filtered copy must match exactly.
        assertTrue(gpu.getBitmapWithFilterApplied(photo).sameAs(photo));
    }

    @Test
    public void toneCurveFromAcvFileMapsPixelsAsTheCurveSays() throws IOException {
        // version 4, 4 curves (all, red, green, blue), each a point count then (output, input) pairs:
        // all lifts 128 to 200, red is turned round, green and blue are left as they are
        short[] curves = {4, 4, 3, 0, 0, 200, 128, 255, 255, 2, 255, 0, 0, 255, 2, 0, 0, 255, 255, 2, 0, 0, 255, 255};
        // writeShort writes each value as two big-endian bytes, so the 24 shorts make a 48-byte
        // file.
        File acv = new File(Environment.getExternalStorageDirectory(), "curve.acv");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(acv))) {
            for (short s : curves) {
                out.writeShort(s);
            }
        }
        // Traced for the 2x1 photo, the red curve is applied before the all-channel curve. Red 127
        // inverts to 128, which the all curve lifts to 200. Green 128 is unchanged by its own
        // curve and then lifted to 200. Blue 0 stays 0, giving rgb(200, 200, 0). For the second
        // pixel, red 0 inverts to 255 and the other channels are already 255, so it becomes white.
        GeneralEditingActivity a = editor(new int[]{Color.rgb(127, 128, 0), Color.rgb(0, 255, 255)}, 2, 1);
        // setOverLay is called with true and then false as its second argument, and both calls
        // must give the same mapping.
        for (boolean bundled : new boolean[]{true, false}) {
            a.setOverLay(acv.getPath(), bundled);
            assertEquals(Color.rgb(200, 200, 0), shown(a).getPixel(0, 0));
            assertEquals(Color.WHITE, shown(a).getPixel(1, 0));
        }
    }

    @Test
    public void fastblurSoftensASharpEdge() {
        // The 10x3 image has black in columns 0 to 4 and white in columns 5 to 9, so the hard edge
        // lies between x=4 and x=5.
        int[] px = new int[10 * 3];
        for (int i = 0; i < px.length; i++) {
            px[i] = i % 10 < 5 ? Color.BLACK : Color.WHITE;
        }
        Bitmap sharp = Bitmap.createBitmap(px, 10, 3, Bitmap.Config.ARGB_8888);
        Bitmap soft = MyConst.fastblur(sharp, 1f, 2);
        int[] row = new int[10];
        for (int x = 0; x < 10; x++) {
            row[x] = Color.red(soft.getPixel(x, 1));
            // Along the middle row, red must never drop from left to right; a blur only spreads
            // the edge into a ramp.
            assertTrue(x == 0 || row[x] >= row[x - 1]);
        }
        // The outer columns, four and more pixels from the edge, stay close to pure black and pure
        // white at radius 2.
        assertTrue(row[0] < 16 && row[9] > 239);
        assertTrue(row[4] > 40 && row[5] < 215);
        // Columns 2 and 7 mirror each other about the edge, so their red values add up to about
        // 255, within a tolerance of 3.
        assertEquals(255, row[2] + row[7], 3);
        // The source bitmap must come through unchanged.
        assertEquals(Color.BLACK, sharp.getPixel(4, 1));
        // A scale of 0.5 halves the output width, from 10 to 5.
        assertEquals(5, MyConst.fastblur(sharp, 0.5f, 2).getWidth());
    }

    @Test
    public void vignetteOpenedAfterSharpnessKeepsItsValue() throws IOException {
        // A uniform photo makes any vignette darkening at the edges break the sameAs check below.
        int[] px = new int[20 * 20];
        java.util.Arrays.fill(px, Color.rgb(180, 160, 140));
        GeneralEditingActivity a = editor(px, 20, 20);
        Bitmap photo = shown(a);
        // Sharpness is opened first, so the vignette bar must show its own 75 rather than a value
        // left from the previous tool, and the image must stay as it was.
        a.findViewById(R.id.LL_Sharpness).performClick();
        a.findViewById(R.id.LL_Vignette).performClick();
        assertEquals(75, ((SeekBar) a.findViewById(R.id.effectSeekBar)).getProgress());
        assertEquals("75%", ((TextView) a.findViewById(R.id.txtProgressValue)).getText().toString());
        assertTrue(shown(a).sameAs(photo));
    }

    /**
     * PNG is lossless, so the activity decodes exactly these pixels. Each call overwrites the same
     * photo.png, and setup() runs the activity through create, start and resume before returning.
     */
    private static GeneralEditingActivity editor(int[] px, int w, int h) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent i = new Intent().putExtra("imagePath", f.getPath());
        return Robolectric.buildActivity(GeneralEditingActivity.class, i).setup().get();
    }

    private static Bitmap shown(GeneralEditingActivity a) {
        // The cast expects mainImage to hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }
}
