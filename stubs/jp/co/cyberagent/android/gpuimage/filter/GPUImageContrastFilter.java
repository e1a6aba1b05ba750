// Stand-in for GPUImage's contrast filter (jp.co.cyberagent.android.gpuimage.filter), on the CPU:
// each channel is pushed away from (or towards) mid grey by the contrast factor; 1 leaves it as is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void process(float[] rgb, float u, float v) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
