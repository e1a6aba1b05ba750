// Stand-in for GPUImage's brightness filter (jp.co.cyberagent.android.gpuimage.filter), on the
// CPU: the brightness (-1..1, 0 leaves it as is) is added to each channel.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void process(float[] rgb, float u, float v) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
