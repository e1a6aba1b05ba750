// Stand-in for GPUImage's filter group (jp.co.cyberagent.android.gpuimage.filter): applies its
// filters in the order they were added; a null entry is skipped.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void apply(int[] px, int w, int h) {
        for (GPUImageFilter f : filters) {
            if (f != null) {
                f.apply(px, w, h);
            }
        }
    }
}
