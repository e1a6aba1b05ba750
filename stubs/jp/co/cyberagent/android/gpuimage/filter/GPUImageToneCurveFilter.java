// Stand-in for GPUImage's tone curve filter (jp.co.cyberagent.android.gpuimage.filter), on the
// CPU. It reads a Photoshop curves (.acv) file: big-endian shorts giving a version, the number of
// curves, then per curve its point count and (output, input) pairs in 0..255. The curves are the
// composite RGB curve, then red, green and blue (any further ones are ignored). Each curve becomes
// a 256-entry table through a natural cubic spline; a channel goes through its own curve, then
// through the composite one.
package jp.co.cyberagent.android.gpuimage.filter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private final int[][] tables = {identity(), identity(), identity(), identity()};

    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        try (DataInputStream in = new DataInputStream(input)) {
            in.readShort();
            int count = in.readShort();
            for (int c = 0; c < count; c++) {
                int n = in.readShort();
                float[] xs = new float[n], ys = new float[n];
                for (int i = 0; i < n; i++) {
                    ys[i] = in.readShort();
                    xs[i] = in.readShort();
                }
                if (c < tables.length) {
                    tables[c] = spline(xs, ys);
                }
            }
        }
    }

    @Override
    public void apply(int[] px, int w, int h) {
        int[] all = tables[0];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = (p & 0xff000000) | all[tables[1][(p >> 16) & 0xff]] << 16
                    | all[tables[2][(p >> 8) & 0xff]] << 8 | all[tables[3][p & 0xff]];
        }
    }

    private static int[] identity() {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) {
            t[i] = i;
        }
        return t;
    }

    /**
     * Table of the natural cubic spline through the points (sorted by x): second derivatives m
     * solve the tridiagonal system with m = 0 at both ends; before the first and after the last
     * point the curve stays at that point's value.
     */
    private static int[] spline(float[] x, float[] y) {
        int n = x.length;
        float[] m = new float[n], c = new float[n], d = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float h0 = x[i] - x[i - 1], h1 = x[i + 1] - x[i];
            float b = 2 * (h0 + h1) - h0 * c[i - 1];
            c[i] = h1 / b;
            d[i] = (6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0) - h0 * d[i - 1]) / b;
        }
        for (int i = n - 2; i > 0; i--) {
            m[i] = d[i] - c[i] * m[i + 1];
        }
        int[] t = new int[256];
        int k = 0;
        for (int v = 0; v < 256; v++) {
            float out;
            if (v <= x[0]) {
                out = y[0];
            } else if (v >= x[n - 1]) {
                out = y[n - 1];
            } else {
                while (v > x[k + 1]) {
                    k++;
                }
                float h = x[k + 1] - x[k], a = x[k + 1] - v, b = v - x[k];
                out = (m[k] * a * a * a + m[k + 1] * b * b * b) / (6 * h)
                        + (y[k] / h - m[k] * h / 6) * a + (y[k + 1] / h - m[k + 1] * h / 6) * b;
            }
            t[v] = Math.round(Math.max(0f, Math.min(255f, out)));
        }
        return t;
    }
}
