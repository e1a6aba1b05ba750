package com.midetix.editstudio.Utilities;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Slider helpers for the editor's GPUImage adjustments.
 */
public class ImageFilter {

	/**
	 * Drives one filter from a slider value in 0..100. The editor's defaults leave the photo as it
	 * is: 50 for contrast, brightness, saturation and sharpness, 75 (its slider's top) for the
	 * vignette.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(int percent) {
			if (filter instanceof GPUImageContrastFilter) {
				// 0..2, 1 at 50
				((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				// -0.5..0.5, 0 at 50
				((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -0.5f, 0.5f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				// 0 (grey)..2, 1 at 50
				((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				// start 0..1; at 0.75 and above no pixel is far enough from the centre to darken
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				// The slider tops out at its default 50 (0, no change); lower values sharpen, up
				// to 4 at 0.
				((GPUImageSharpenFilter) filter).setSharpness(range(percent, 4f, -4f));
			}
		}

		private static float range(int percent, float start, float end) {
			return start + (end - start) * percent / 100f;
		}
	}
}
