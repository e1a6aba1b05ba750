// Stand-in for GPUImage's vignette filter (jp.co.cyberagent.android.gpuimage.filter), on the CPU:
// a pixel whose distance from the centre (in 0..1 image coordinates) lies past start is blended
// towards the vignette colour, smoothly, reaching it fully at end.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF centre;
    private final float[] colour;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF centre, float[] colour, float start, float end) {
        this.centre = centre;
        this.colour = colour;
        this.start = start;
        this.end = end;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    @Override
    protected void process(float[] rgb, float u, float v) {
        float d = (float) Math.hypot(u - centre.x, v - centre.y);
        float t = Math.max(0f, Math.min(1f, (d - start) / (end - start)));
        t = t * t * (3 - 2 * t);
        for (int i = 0; i < 3; i++) {
            rgb[i] += (colour[i] - rgb[i]) * t;
        }
    }
}
