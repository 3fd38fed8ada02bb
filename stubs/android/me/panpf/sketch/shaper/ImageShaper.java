// Stand-in for Sketch (ImageShaper), written from this project's callers; own code, not the
// library's source.
package me.panpf.sketch.shaper;

import android.graphics.Bitmap;

/**
 * Gives the shown image its outline.
 */
public interface ImageShaper {
    Bitmap shape(Bitmap bitmap);
}
