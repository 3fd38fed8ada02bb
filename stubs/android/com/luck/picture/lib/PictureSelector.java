// Stand-in for PictureSelector (com.luck.picture.lib), written from this project's callers; own
// code, not the library's source.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images with the device's own gallery and camera. openGallery / openCamera start the system
 * activity for a result; the activity hands its onActivityResult to obtainResult, which copies
 * each picked image (gallery content or the camera's photo) into a file in the cache dir and
 * returns them as LocalMedia. No crop or compression is done: cut and compress path = path.
 */
public class PictureSelector {
    private static final int REQUEST_GALLERY = 188;
    private static final int REQUEST_CAMERA = 909;

    private final Activity activity;
    private int maxSelectNum = 1;
    private Uri cameraUri;

    public PictureSelector(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the gallery; with maxSelectNum above 1 several images may be picked, of which the
     * first maxSelectNum are kept.
     */
    public void openGallery(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The camera writes its photo to a new MediaStore image entry (a content Uri: a file:// output
     * can't be handed to another app), which obtainResult then copies.
     */
    public void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "camera_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The images a gallery or camera result brought; null for any other result or a cancel.
     */
    public List<LocalMedia> obtainResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        List<LocalMedia> result = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            String path = cameraUri == null ? null : copyToCache(cameraUri, 0);
            if (path != null && new File(path).length() > 0) {
                result.add(newLocalMedia(path));
            }
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (int i = 0; i < uris.size() && result.size() < maxSelectNum; i++) {
                String path = copyToCache(uris.get(i), i);
                if (path != null) {
                    result.add(newLocalMedia(path));
                }
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * Shows the images full screen, starting at position; swipe between them, tap to close.
     */
    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        // Here a fullscreen dialog shows the images, whereas the library opens its own preview
        // activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(activity);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setImageBitmap(BitmapFactory.decodeFile(medias.get(position).getPath()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewPager.setCurrentItem(position);
        dialog.setContentView(viewPager);
        dialog.show();
    }

    private String copyToCache(Uri uri, int index) {
        File file = new File(activity.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static LocalMedia newLocalMedia(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCutPath(path);
        media.setCompressPath(path);
        return media;
    }
}
