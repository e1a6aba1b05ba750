// Stand-in for GPUImage's saturation filter (jp.co.cyberagent.android.gpuimage.filter), on the
// CPU: each pixel is moved from its grey (luminance) towards its colour by the saturation factor;
// 0 is grey, 1 leaves it as is, above 1 adds colour.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void process(float[] rgb, float u, float v) {
        float grey = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * saturation;
        }
    }
}
