// Stand-in for GPUImage's sharpen filter (jp.co.cyberagent.android.gpuimage.filter), on the CPU:
// each channel gains sharpness times its difference from the four neighbours (edges repeat the
// border pixel); 0 leaves the image as it is, negative values soften it.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] px, int w, int h) {
        int[] src = px.clone();
        for (int y = 0; y < h; y++) {
            int up = Math.max(y - 1, 0) * w, down = Math.min(y + 1, h - 1) * w, row = y * w;
            for (int x = 0; x < w; x++) {
                int l = row + Math.max(x - 1, 0), r = row + Math.min(x + 1, w - 1);
                int p = src[row + x], out = p & 0xff000000;
                for (int s = 16; s >= 0; s -= 8) {
                    float c = (p >> s) & 0xff;
                    float n = ((src[l] >> s) & 0xff) + ((src[r] >> s) & 0xff)
                            + ((src[up + x] >> s) & 0xff) + ((src[down + x] >> s) & 0xff);
                    out |= pack((c * (1 + 4 * sharpness) - n * sharpness) / 255f) << s;
                }
                px[row + x] = out;
            }
        }
    }
}
