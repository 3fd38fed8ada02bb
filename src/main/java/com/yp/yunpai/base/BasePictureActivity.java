/*
 * Base screen for picking one image. gallery and camera open the picker through a PictureSelector
 * created on first use, and onActivityResult asks that same selector to read the result, passing
 * any non-empty list to onImageSelect.
 */
package com.yp.yunpai.base;

import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Activity that picks one image from the gallery or the camera; the picked image is handed to
 * onImageSelect (its cut path is the picked file, no crop is done).
 */
public abstract class BasePictureActivity extends BaseActivity {
    private PictureSelector pictureSelector;

    /**
     * 图库选择一张图片
     */
    public void gallery() {
        getPictureSelector().openGallery(1);
    }

    /**
     * 拍照
     */
    public void camera() {
        getPictureSelector().openCamera();
    }

    /**
     * 选择图片回调, with at least one image
     */
    protected abstract void onImageSelect(List<LocalMedia> selectList);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so fragments that started activities for a result still receive it.
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList = getPictureSelector().obtainResult(requestCode, resultCode, data);
        // A null or empty result, whatever its cause, never reaches onImageSelect.
        if (selectList != null && !selectList.isEmpty()) {
            onImageSelect(selectList);
        }
    }

    private PictureSelector getPictureSelector() {
        // Created on first use, once the activity exists, and then reused, so opening the picker
        // and reading its result go through the same instance.
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector(this);
        }
        return pictureSelector;
    }
}
