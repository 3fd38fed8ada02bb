// Stand-in for Sketch (DisplayOptions), written from this project's callers; own code, not the
// library's source.
package me.panpf.sketch;

import android.graphics.Bitmap;

import me.panpf.sketch.process.ImageProcessor;
import me.panpf.sketch.shaper.ImageShaper;

/**
 * How a SketchImageView shows its images: placeholders while loading and on failure, and the
 * resize, processor and shaper applied (in that order) to each decoded image.
 */
public class DisplayOptions {
    private ImageProcessor processor;
    private ImageShaper shaper;
    private int loadingImage;
    private int errorImage;
    private int resizeWidth;
    private int resizeHeight;

    public DisplayOptions setProcessor(ImageProcessor processor) {
        this.processor = processor;
        return this;
    }

    public DisplayOptions setShaper(ImageShaper shaper) {
        this.shaper = shaper;
        return this;
    }

    public DisplayOptions setLoadingImage(int drawableResId) {
        this.loadingImage = drawableResId;
        return this;
    }

    public DisplayOptions setErrorImage(int drawableResId) {
        this.errorImage = drawableResId;
        return this;
    }

    /**
     * The image is cropped to this aspect ratio around its centre and scaled to this size.
     */
    public DisplayOptions setResize(int width, int height) {
        this.resizeWidth = width;
        this.resizeHeight = height;
        return this;
    }

    int getLoadingImage() {
        return loadingImage;
    }

    int getErrorImage() {
        return errorImage;
    }

    Bitmap apply(Bitmap bitmap) {
        if (resizeWidth > 0 && resizeHeight > 0) {
            float scale = Math.max(resizeWidth / (float) bitmap.getWidth(), resizeHeight / (float) bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(resizeWidth, Math.round(bitmap.getWidth() * scale)),
                    Math.max(resizeHeight, Math.round(bitmap.getHeight() * scale)), true);
            bitmap = Bitmap.createBitmap(scaled, (scaled.getWidth() - resizeWidth) / 2,
                    (scaled.getHeight() - resizeHeight) / 2, resizeWidth, resizeHeight);
        }
        if (processor != null) {
            bitmap = processor.process(bitmap);
        }
        if (shaper != null) {
            bitmap = shaper.shape(bitmap);
        }
        return bitmap;
    }
}
