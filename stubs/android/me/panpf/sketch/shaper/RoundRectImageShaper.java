// Stand-in for Sketch (RoundRectImageShaper), written from this project's callers; own code, not
// the library's source.
package me.panpf.sketch.shaper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the image's corners; radii in pixels of the image, clockwise from the top left:
 * (6, 6, 0, 0) rounds only the two top corners.
 */
public class RoundRectImageShaper implements ImageShaper {
    private final float[] radii;

    public RoundRectImageShaper(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        radii = new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
    }

    @Override
    public Bitmap shape(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawPath(path, paint);
        return out;
    }
}
