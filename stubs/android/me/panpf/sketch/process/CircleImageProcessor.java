// Stand-in for Sketch (CircleImageProcessor), written from this project's callers; own code, not
// the library's source.
package me.panpf.sketch.process;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops the centre square of the image into a circle (outside transparent).
 */
public class CircleImageProcessor implements ImageProcessor {
    private static final CircleImageProcessor INSTANCE = new CircleImageProcessor();

    public static CircleImageProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
