/*
 * Turns a filter number into a GPUImage filter, and a seek bar percentage into that filter's main
 * setting. showDialog lists FILTER_NAMES with the current choice checked. On a pick it dismisses
 * the dialog and passes createFilter(position + 1) to the listener, so list positions and
 * createFilter cases must stay in the same order. A FilterAdjuster then wraps the chosen filter:
 * canAdjust is false for four kinds, and adjust maps 0 to 100 linearly into the filter's own range
 * through range.
 */
package com.NorraVia.Selfiephotoeffect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.*;

/**
 * The 21 filters of the editor, in thumbnail order: index N (1 to 21) is thumbnail imgN.
 */
public class GPUImageFilterTools {
    /**
     * List position p names the filter that createFilter builds for case p + 1, so inserting or
     * moving a name here means moving the matching case too.
     */
    private static final String[] FILTER_NAMES = {"Contrast", "Gamma", "Brightness", "Sepia", "Grayscale",
            "Sharpen", "Sobel Edge Detection", "Emboss", "Posterize", "Saturation", "Exposure", "Hue",
            "Vignette", "Pixelation", "Invert", "Sketch", "Toon", "Swirl", "Monochrome", "Haze", "Crosshatch"};

    /**
     * Called once per pick, on the dialog's click thread, with a new filter instance each time.
     */
    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * Lists the filters with the one at index checked. Choosing one closes the dialog and hands a
     * new filter of that kind to the listener.
     */
    public static void showDialog(Context context, final OnGpuImageFilterChosenListener listener, int index) {
        // Filter numbers start at 1 and list positions at 0, hence index - 1; an index of 0 gives
        // -1, which leaves no item checked.
        new AlertDialog.Builder(context).setSingleChoiceItems(FILTER_NAMES, index - 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the listener runs, so a listener that opens another
                // dialog does not stack it over this one.
                dialog.dismiss();
                // which + 1 turns the list position back into a filter number, for example
                // position 4 becomes 5, which is Grayscale.
                listener.onGpuImageFilterChosenListener(createFilter(which + 1));
            }
        }).show();
    }

    /**
     * Builds a new filter with the library defaults each time; any index outside 1 to 20,
     * including 21, 0 or a negative one, reaches the default branch.
     */
    private static GPUImageFilter createFilter(int index) {
        switch (index) {
            case 1: return new GPUImageContrastFilter();
            case 2: return new GPUImageGammaFilter();
            case 3: return new GPUImageBrightnessFilter();
            case 4: return new GPUImageSepiaFilter();
            case 5: return new GPUImageGrayscaleFilter();
            case 6: return new GPUImageSharpenFilter();
            case 7: return new GPUImageSobelEdgeDetection();
            case 8: return new GPUImageEmbossFilter();
            case 9: return new GPUImagePosterizeFilter();
            case 10: return new GPUImageSaturationFilter();
            case 11: return new GPUImageExposureFilter();
            case 12: return new GPUImageHueFilter();
            case 13: return new GPUImageVignetteFilter();
            case 14: return new GPUImagePixelationFilter();
            case 15: return new GPUImageColorInvertFilter();
            case 16: return new GPUImageSketchFilter();
            case 17: return new GPUImageToonFilter();
            case 18: return new GPUImageSwirlFilter();
            case 19: return new GPUImageMonochromeFilter();
            case 20: return new GPUImageHazeFilter();
            // Number 21 is Crosshatch, and it is also the result for any out-of-range index.
            default: return new GPUImageCrosshatchFilter();
        }
    }

    /**
     * Maps the seek bar's 0 to 100 into the range of the filter's main value.
     */
    public static class FilterAdjuster {
        /**
         * The same filter object the editor shows, so setter calls made by adjust change the
         * rendered image's parameters.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Grayscale, Invert, Sketch and Toon answer false, so callers can hide the seek bar for
         * them.
         */
        public boolean canAdjust() {
            return !(filter instanceof GPUImageGrayscaleFilter || filter instanceof GPUImageColorInvertFilter
                    || filter instanceof GPUImageSketchFilter || filter instanceof GPUImageToonFilter);
        }

        /**
         * Checks the filter's class in a fixed order and calls only the first matching setter. The
         * percentage is not clamped, so a value above 100 or below 0 maps past the ends of the
         * range. Posterize truncates to an int, for example 50 gives 1 + 49 * 0.5 = 25.5, so 25
         * levels.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSobelEdgeDetection) {
                ((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0.0f, 5.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1.0f, 50.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
            } else if (filter instanceof GPUImageSwirlFilter) {
                ((GPUImageSwirlFilter) filter).setAngle(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageHazeFilter) {
                ((GPUImageHazeFilter) filter).setDistance(range(percentage, -0.3f, 0.3f));
            } else if (filter instanceof GPUImageCrosshatchFilter) {
                ((GPUImageCrosshatchFilter) filter).setCrossHatchSpacing(range(percentage, 0.0f, 0.06f));
            }
        }

        /**
         * Linear interpolation: 0 gives start and 100 gives end. For example, brightness at 75 is
         * -1 + 2 * 75 / 100 = 0.5, and emboss at 100 is 0 + 4 * 100 / 100 = 4.
         */
        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
