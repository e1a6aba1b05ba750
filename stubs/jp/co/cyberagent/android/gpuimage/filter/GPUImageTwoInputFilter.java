// Stand-in for GPUImage's two-input filter (jp.co.cyberagent.android.gpuimage.filter); the app
// only declares a field of this type, so it adds nothing to the base filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageTwoInputFilter extends GPUImageFilter {
}
