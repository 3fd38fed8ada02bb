/*
 * Gives title activities three picture actions: multi-pick from the gallery, a camera shot and a
 * preview of a list. All three go through one PictureSelector bound to this activity and made
 * lazily. The picker's result comes back through onActivityResult, where the selector turns it
 * into a list of LocalMedia. Subclasses receive that list in onImageSelect only when it holds
 * something.
 */
package com.yp.yunpai.base;

import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Title activity that picks up to 9 images at once from the gallery, or one from the camera, and
 * previews picked images. Each picked batch is handed to onImageSelect.
 */
public abstract class PictureActivity extends TitleActivity {
    private static final int MAX_SELECT_NUM = 9;
    /**
     * Made on first use by getPictureSelector, never directly, so one instance serves every call
     * for this activity.
     */
    private PictureSelector pictureSelector;

    /**
     * 图库多选
     */
    public void galleryMultiple() {
        getPictureSelector().openGallery(MAX_SELECT_NUM);
    }

    /**
     * 拍照
     */
    public void camera() {
        getPictureSelector().openCamera();
    }

    /**
     * 预览图片, starting at position
     */
    public void externalPicturePreview(int position, List<LocalMedia> list) {
        getPictureSelector().openExternalPreview(position, list);
    }

    /**
     * 选择图片回调, with at least one image
     */
    protected abstract void onImageSelect(List<LocalMedia> imageList);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through the selector whatever the requestCode; a null or empty list is
        // dropped on the next line.
        List<LocalMedia> imageList = getPictureSelector().obtainResult(requestCode, resultCode, data);
        if (imageList != null && !imageList.isEmpty()) {
            onImageSelect(imageList);
        }
    }

    private PictureSelector getPictureSelector() {
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector(this);
        }
        return pictureSelector;
    }
}
