/*
 * Binds each shared post to a list row: avatar, name, time, text and pictures. Posts with more
 * than one picture use a grid backed by ShareListGridViewAdapter, and the others show a single
 * poster image. For each row the picture paths are recorded in integerListMap under the row's
 * position. A tap fills in the screen bounds of those pictures and then hands the list and the
 * tapped index to PreviewImageUtils.
 */
package com.yp.yunpai.activity.details;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.show.ShowOrderImageBean;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.views.YPGridview;
import com.yp.yunpai.views.imageview.ImageViewBean;
import com.yp.yunpai.views.imageview.PreviewImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

public class ShareListAdapter extends BaseQuickAdapter<ShareListBean, BaseViewHolder> {
    /**
     * These three fields are overwritten for each multi-picture row and hold only the last such
     * row's data. Each grid keeps its own reference to its adapter.
     */
    private List<ShowOrderImageBean> showOrderImageBeanList;
    private ShowOrderImageBean showOrderImageBean;
    private List<ShareListBean> showOrderBeanList;
    private BaseActivity context;
    private ShareListGridViewAdapter shareListGridViewAdapter;
    /**
     * 存放所有位置的坐标
     */
    private Map<Integer, List<ImageViewBean>> integerListMap;

    public ShareListAdapter(int layoutResId, BaseActivity context) {
        super(layoutResId);
        this.context = context;
        // A LinkedHashMap keyed by adapter position. Binding the same position again replaces its
        // entry.
        integerListMap = new LinkedHashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListBean item) {
        // Captured as final so the click listeners below can look up this row's entry in
        // integerListMap later.
        final int adapterPosition = helper.getAdapterPosition();
        // The first row hides its divider, so the list does not start with a line.
        if (adapterPosition == 0) {
            helper.getView(R.id.cut_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.cut_line).setVisibility(View.VISIBLE);
        }
        SketchImageView iconImg = helper.getView(R.id.item_show_order_icon_imgView);
        iconImg.getOptions().setProcessor(CircleImageProcessor.getInstance()).setLoadingImage(R.mipmap.icon_user_default).setErrorImage(R.mipmap.icon_user_default);
        iconImg.displayImage(item.getHeadUrl());
        helper.setText(R.id.item_show_order_name_txtView, item.getNickName());
        helper.setText(R.id.item_show_order_time_txtView, item.getCreateTime());
        helper.setText(R.id.item_show_order_content_txtView, item.getContent());
        List<ImageViewBean> mImageInfo = new ArrayList<>();
        SketchImageView mIvPoster = helper.getView(R.id.item_show_order_poster_imgView);
        final YPGridview imgGridView = helper.getView(R.id.item_show_order_img_gridView);
        // More than one picture goes to the grid. The other branch reads the first picture, so any
        // item reaching it must carry at least one.
        if (item.getImageList().size() > 1) {
            mIvPoster.setVisibility(View.GONE);
            imgGridView.setVisibility(View.VISIBLE);
            shareListGridViewAdapter = new ShareListGridViewAdapter(context);
            showOrderImageBeanList = new ArrayList<>();
            for (int j = 0; j < item.getImageList().size(); j++) {
                showOrderImageBean = new ShowOrderImageBean();
                // Type 2 makes the grid adapter load the path through displayImage as a URI
                // string.
                showOrderImageBean.setType(2);
                showOrderImageBean.setPath(item.getImageList().get(j));
                showOrderImageBeanList.add(showOrderImageBean);
                mImageInfo.add(new ImageViewBean(showOrderImageBean.getPath()));
            }
            imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Bounds are recomputed at tap time because the grid cells can move after
                    // binding. The map entry is filled in place and then passed to the preview
                    // together with the tapped index.
                    computeBoundsBackward(imgGridView, integerListMap.get(adapterPosition));
                    PreviewImageUtils.previewImageView(context, position, integerListMap.get(adapterPosition));
                }
            });
            imgGridView.setAdapter(shareListGridViewAdapter);
            shareListGridViewAdapter.setShowOrderImageBeanList(showOrderImageBeanList);
            shareListGridViewAdapter.notifyDataSetChanged();
        } else {
            imgGridView.setVisibility(View.GONE);
            mIvPoster.setVisibility(View.VISIBLE);
            mIvPoster.displayImage(item.getImageList().get(0));
            mImageInfo.add(new ImageViewBean(item.getImageList().get(0)));
            mIvPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview starts from the poster's own bounds; the grid is hidden here.
                    Rect bounds = new Rect();
                    v.getGlobalVisibleRect(bounds);
                    // The poster row holds a single ImageViewBean at index 0, so the poster's
                    // bounds go there.
                    integerListMap.get(adapterPosition).get(0).setmBounds(bounds);
                    PreviewImageUtils.previewImageView(context, 0, integerListMap.get(adapterPosition));
                }
            });
        }
        // Stored after the listeners are attached but before any tap can arrive, so the listeners
        // find this entry. Rebinding replaces the entry, keeping it matched to the row now shown.
        integerListMap.put(adapterPosition, mImageInfo);
    }

    /**
     * 获取可见边界的坐标
     */
    private void computeBoundsBackward(GridView ivGridView, List<ImageViewBean> mImageInfo) {
        // Each cell from the first visible position onward gets the screen bounds of its image. A
        // picture whose cell is not attached gets an empty Rect, and entries before the first
        // visible position keep their earlier bounds.
        int firstVisiblePosition = ivGridView.getFirstVisiblePosition();
        for (int i = firstVisiblePosition; i < mImageInfo.size(); i++) {
            // getChildAt takes an index among the attached children, so the data position is
            // shifted by the first visible position. With the first visible position at 2, picture
            // 3 is child 1.
            View itemView = ivGridView.getChildAt(i - ivGridView.getFirstVisiblePosition());
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.iv_img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            mImageInfo.get(i).setmBounds(bounds);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
