/*
 * Lets the user pick photos from the gallery or camera, write some text, and post them as a show
 * for the order whose id arrives in the intent. Picked images flow from onImageSelect into
 * makeDynamicsImageBeanList, which appends them to two parallel lists. One is the grid model,
 * which ends with a plus tile while there is room. The other is previewLocalMediaList, which holds
 * the same images in the same order for preview, delete and upload. Grid taps are routed by the
 * tag the adapter puts on each cell, and action sheet buttons by the sheet's tag, "photo" or
 * "item". release encodes every image, sends it with the text, and closes the screen shortly after
 * success.
 */
package com.yp.yunpai.activity.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.baoyz.actionsheet.ActionSheet;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.base.PictureActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.BSUtils;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 晒单
 */
public class ShowOrderActivity extends PictureActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionSheet.ActionSheetListener {
    private GridView imgGridView;
    private EditText contentEditTxt;
    private QMUIRoundButton releaseBtn;
    private ShowOrderGridViewAdapter showOrderGridViewAdapter;

    /**
     * Order to post against, read from the intent extra "orderId"; release does nothing while it
     * is empty.
     */
    private String orderId;
    /**
     * Grid position of the image last long-pressed, kept so the item action sheet callback knows
     * which image to delete or preview.
     */
    private int curIndex;
    private String content = "";
    /**
     * Latest batch from the picker. Each batch adds to the images already chosen rather than
     * replacing them, because makeDynamicsImageBeanList appends to the existing lists.
     */
    private List<LocalMedia> selectList;
    private List<LocalMedia> previewLocalMediaList;//预览图片
    /**
     * Grid model: content images (type 3) in pick order, followed by one plus tile (type 1) when
     * the list holds fewer than nine entries.
     */
    private List<ShowOrderImageBean> showOrderImageBeanList;
    private List<String> imageList;//待上传的图片数据

    /**
     * Called with each new pick. makeDynamicsImageBeanList appends each image that fits in the
     * grid to previewLocalMediaList too, so it holds the grid's images in grid order.
     */
    @Override
    protected void onImageSelect(List<LocalMedia> imageList) {
        if (previewLocalMediaList == null) {
            previewLocalMediaList = new ArrayList<>();
        }
        selectList = imageList;
        makeDynamicsImageBeanList();
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_show_order_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.show);
        setLoadingDialogCancelable(false);
        orderId = getIntent().getStringExtra("orderId");

        contentEditTxt = (EditText) findViewById(R.id.show_order_editView);
        releaseBtn = (QMUIRoundButton) findViewById(R.id.show_order_replease_btn);
        releaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });

        imgGridView = (GridView) findViewById(R.id.show_order_img_gridView);
        showOrderGridViewAdapter = new ShowOrderGridViewAdapter(this);
        imgGridView.setAdapter(showOrderGridViewAdapter);
        imgGridView.setOnItemClickListener(this);
        imgGridView.setOnItemLongClickListener(this);
    }

    @Override
    public void action() {
        // With no pick yet, selectList is null, so this only puts the lone plus tile in the grid.
        makeDynamicsImageBeanList();
    }

    /**
     * 创建要发布的图片列表
     */
    private void makeDynamicsImageBeanList() {
        if (showOrderImageBeanList == null) {
            showOrderImageBeanList = new ArrayList<>();
        }
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                // The size counted here still includes the plus tile from the previous pass,
                // because showAddView runs only after the loop. Once the check fails, the rest of
                // the batch is left out of both lists.
                if (showOrderImageBeanList.size() <= 9) {
                    ShowOrderImageBean showOrderImageBean = new ShowOrderImageBean();
                    showOrderImageBean.setType(3);//内容图片
                    showOrderImageBean.setPath(selectList.get(i).getPath());
                    showOrderImageBeanList.add(showOrderImageBean);
                    previewLocalMediaList.add(selectList.get(i));
                }
            }
        }
        // Moves the plus tile back to the end, after the new images, so each content image's grid
        // position equals its index in previewLocalMediaList.
        showAddView();
        showOrderGridViewAdapter.setShowOrderImageBeanList(showOrderImageBeanList);
        showOrderGridViewAdapter.notifyDataSetChanged();
    }

    private void showAddView() {
        //删除加号显示
        for (int i = 0; i < showOrderImageBeanList.size(); i++) {
            // The plus tile is recognised by its path, which is the add-photo drawable's resource
            // id written as a string; only the first match is removed.
            if (showOrderImageBeanList.get(i).getPath().equals(R.mipmap.icon_add_photo + "")) {
                showOrderImageBeanList.remove(i);
                break;
            }
        }

        // Example: with three images plus the tile, removal leaves three entries, so the tile is
        // re-added as the fourth; with nine images no tile is added and the grid offers no more
        // picks.
        if (showOrderImageBeanList.size() < 9) {
            //添加加号显示
            ShowOrderImageBean showOrderImageBean = new ShowOrderImageBean();
            showOrderImageBean.setType(1);//加号
            showOrderImageBean.setPath(R.mipmap.icon_add_photo + "");
            showOrderImageBeanList.add(showOrderImageBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SketchImageView imageView = (SketchImageView) view.findViewById(R.id.item_show_order_imgView);
        // The tag is the bean type set by the adapter's getView, so a cell's role is read from the
        // view rather than from the list.
        int tag = (int) imageView.getTag();
        switch (tag) {
            case 1://加号
                showActionSheetDialog();
                break;
            case 3://内容图片
                // position works as an index into previewLocalMediaList because content images
                // come first in the grid and the plus tile, if present, is last.
                externalPicturePreview(position, previewLocalMediaList);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        SketchImageView imageView = (SketchImageView) view.findViewById(R.id.item_show_order_imgView);
        int tag = (int) imageView.getTag();
        switch (tag) {
            case 1://加号
                break;
            case 3://内容图片
                curIndex = position;
                showItemActionSheetDialog();
                break;
        }
        // Returning true consumes the long press, so the same gesture does not also fire
        // onItemClick.
        return true;
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The tag tells which sheet fired: "photo" comes from showActionSheetDialog, and anything
        // else from showItemActionSheetDialog. Index 0 is the first title passed to
        // setOtherButtonTitles.
        if (actionSheet.getTag().equals("photo")) {//图库/相机
            switch (index) {
                case 0://图库
                    galleryMultiple();
                    break;
                case 1://相机
                    camera();
                    break;
            }
        } else {//单个操作
            switch (index) {
                case 0://删除
                    for (int i = 0; i < showOrderImageBeanList.size(); i++) {
                        // Matches the grid entry by the path of the long-pressed image, which must
                        // be read before that image is removed from previewLocalMediaList below.
                        // showAddView then re-adds the plus tile if the grid has dropped under
                        // nine entries.
                        if (showOrderImageBeanList.get(i).getPath().equals(previewLocalMediaList.get(curIndex).getPath())) {
                            showOrderImageBeanList.remove(i);
                            showAddView();
                            showOrderGridViewAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Removing by the same index keeps both lists aligned for later previews and
                    // uploads.
                    previewLocalMediaList.remove(curIndex);
                    break;
                case 1://查看大图
                    externalPicturePreview(curIndex, previewLocalMediaList);
                    break;
            }
        }
    }

    /**
     * 图库/相机
     */
    private void showActionSheetDialog() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.gallery), getResources().getString(R.string.camera))
                .setCancelableOnTouchOutside(true).setListener(this).setTag("photo").show();
    }

    //删除或查看大图
    private void showItemActionSheetDialog() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.delete), getResources().getString(R.string.preview))
                .setCancelableOnTouchOutside(true).setListener(this).setTag("item").show();
    }

    /**
     * 发布晒单
     */
    private void release() {
        // Without an order id the tap is ignored and no message is shown.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        content = contentEditTxt.getText().toString().trim();
        // At least one image is required; the text may be empty.
        if (previewLocalMediaList == null || previewLocalMediaList.isEmpty()) {
            showMessageDialog(getResources().getString(R.string.show_order_ime_null_tips));
            return;
        }
        imageList = new ArrayList<>();
        for (int i = 0; i < previewLocalMediaList.size(); i++) {
            // Uploads read each image's compressed file path, not the path shown in the grid, and
            // encode it with BSUtils.bitmapToString in grid order.
            Bitmap bitmap = BitmapFactory.decodeFile(previewLocalMediaList.get(i).getCompressPath());
            String imageBase64 = BSUtils.bitmapToString(bitmap);
            imageList.add(imageBase64);
        }
        showLoadingDialog("");
        NetworkManager.getInstance().shareOrder(orderId, content, imageList, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                // Listener callbacks hop to the UI thread before touching dialogs or finishing the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(getResources().getString(R.string.show_order_success));
                        // The screen closes 1600 ms later, so the success dialog stays visible
                        // until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600);
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(msg);
                    }
                });
            }
        });
    }
}
