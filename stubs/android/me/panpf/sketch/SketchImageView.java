// Stand-in for Sketch (SketchImageView), written from this project's callers; own code, not the
// library's source.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ImageView that loads its image off the main thread from an http(s) URL, a content:// or file://
 * URI or a file path, applies its DisplayOptions and shows it. The loading image shows meanwhile,
 * the error image when the address is empty or the image can't be had. When a newer address is
 * displayed before an older one has loaded (recycled list rows), the older result is dropped.
 */
public class SketchImageView extends ImageView {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SketchImageView");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final DisplayOptions options = new DisplayOptions();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String currentUri;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void displayImage(final String uri) {
        currentUri = uri;
        if (TextUtils.isEmpty(uri)) {
            showResource(options.getErrorImage());
            return;
        }
        showResource(options.getLoadingImage());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Each call fetches and decodes the image again at full size. Unlike Sketch,
                    // this stub keeps no memory or disk cache and does not sample the image down
                    // to the view's size.
                    bitmap = decode(uri);
                    if (bitmap != null) {
                        bitmap = options.apply(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(currentUri)) {
                            return;
                        }
                        if (result != null) {
                            setImageBitmap(result);
                        } else {
                            showResource(options.getErrorImage());
                        }
                    }
                });
            }
        });
    }

    public void displayContentImage(String uri) {
        displayImage(uri);
    }

    public void displayResourceImage(int drawableResId) {
        currentUri = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
        if (bitmap != null) {
            setImageBitmap(options.apply(bitmap));
        } else {
            setImageResource(drawableResId);
        }
    }

    private Bitmap decode(String uri) throws Exception {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute();
            try {
                return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            } finally {
                response.close();
            }
        }
        if (uri.startsWith("content://") || uri.startsWith("file://")) {
            InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        return BitmapFactory.decodeFile(uri);
    }

    private void showResource(int drawableResId) {
        if (drawableResId != 0) {
            setImageResource(drawableResId);
        } else {
            setImageDrawable(null);
        }
    }
}
