package com.galberio;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The colour filters of the face editors, and how a slider value reaches each of them.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NONE, BRIGHTNESS, CONTRAST, SATURATION, HUE, WHITE_BALANCE, GRAYSCALE
    }

    /**
     * A new filter of the type, at its neutral setting. Each type has its own class, which
     * switchFilterTo in the editors relies on. NONE gives the plain filter.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case HUE:
                return new GPUImageHueFilter();
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Sets a filter from a slider value. 0..100 maps linearly onto the filter's range and 50 leaves
     * the picture as it is (hue: 0 does): brightness -1..1, contrast 0..2, saturation 0..2, hue
     * 0..360 degrees, white balance 2000..8000 K. Values outside 0..100 go on along the same line
     * (the designer's saturation slider sends -50..150). A filter with nothing to set (the plain
     * one, grayscale) ignores the value.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(final int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            }
        }

        private static float range(final int percentage, final float start, final float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
