// Stand-in for Sketch (ImageProcessor), written from this project's callers; own code, not the
// library's source.
package me.panpf.sketch.process;

import android.graphics.Bitmap;

/**
 * Turns a decoded image into the one shown.
 */
public interface ImageProcessor {
    Bitmap process(Bitmap bitmap);
}
