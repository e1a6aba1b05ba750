// Stand-in for GPUImage's base filter (jp.co.cyberagent.android.gpuimage.filter): a filter is a
// CPU pass over ARGB pixels. The base filter leaves the pixels as they are.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {

    /** Filters the ARGB pixels (row by row, w wide) in place, one pixel at a time through process. */
    public void apply(int[] px, int w, int h) {
        float[] c = new float[3];
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                int p = px[i];
                c[0] = ((p >> 16) & 0xff) / 255f;
                c[1] = ((p >> 8) & 0xff) / 255f;
                c[2] = (p & 0xff) / 255f;
                process(c, (x + 0.5f) / w, (y + 0.5f) / h);
                px[i] = (p & 0xff000000) | (pack(c[0]) << 16) | (pack(c[1]) << 8) | pack(c[2]);
            }
        }
    }

    /** Changes one pixel's r, g, b (0..1); u, v is its position (0..1 across and down). */
    protected void process(float[] rgb, float u, float v) {
    }

    static int pack(float c) {
        return Math.round(Math.max(0f, Math.min(1f, c)) * 255f);
    }
}
