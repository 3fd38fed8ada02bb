/*
 * Binds a list of shared posts to rows showing the author's avatar, nickname, time and text, plus
 * either a grid of images or a single poster image, and opens an image preview when an image is
 * tapped. getView fills a recycled row through its ViewHolder, builds an ImageViewBean list for
 * the row's image paths, and stores it in integerListMap under the row position. The tap handlers
 * read that list back by position at click time and write each image's on-screen bounds into it.
 * For the grid this is done by computeBoundsBackward and for the poster by the view's own
 * rectangle; the list then goes to PreviewImageUtils with the tapped index. Until
 * setShowOrderBeanList is called, getCount reports zero rows.
 */
package com.yp.yunpai.activity.details;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.show.ShowOrderGridViewAdapter;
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

public class ShowOrderListAdapter extends BaseAdapter {
    private BaseActivity context;
    private List<ShareListBean> showOrderBeanList;
    /**
     * Scratch fields overwritten on every getView call; the click handlers never read them, so
     * after a bind they only hold the last row's data.
     */
    private ShareListBean showOrderBean;
    private List<ShowOrderImageBean> showOrderImageBeanList;
    private ShowOrderImageBean showOrderImageBean;
    private ShowOrderGridViewAdapter showOrderGridViewAdapter;

    public ShowOrderListAdapter(BaseActivity context) {
        this.context = context;
    }

    public void setShowOrderBeanList(List<ShareListBean> showOrderBeanList) {
        this.showOrderBeanList = showOrderBeanList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the host view shows no rows.
        return showOrderBeanList == null ? 0 : showOrderBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so it only works for positions below
        // getCount.
        return showOrderBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    class ViewHolder {
        SketchImageView iconImgView;
        SketchImageView posterImgView;
        TextView nameTxtView;
        YPGridview imgGridView;
        TextView dateTxtView;
        TextView contentTxtView;
        TextView deleteBtn;

        /**
         * Looks up each child view once per inflated row, and sets the avatar to load as a circle.
         */
        public ViewHolder(View view) {
            nameTxtView = view.findViewById(R.id.item_show_order_name_txtView);
            iconImgView = view.findViewById(R.id.item_show_order_icon_imgView);
            iconImgView.getOptions()
                    .setErrorImage(R.mipmap.ic_launcher);
            iconImgView.getOptions()
                    .setProcessor(CircleImageProcessor.getInstance());
            // Avatars are resized to 45dp by 45dp, converted to pixels for this screen's density.
            iconImgView.getOptions()
                    .setResize(QMUIDisplayHelper.dp2px(context,45), QMUIDisplayHelper.dp2px(context, 45));
            imgGridView = view.findViewById(R.id.item_show_order_img_gridView);
            dateTxtView = view.findViewById(R.id.item_show_order_time_txtView);
            contentTxtView = view.findViewById(R.id.item_show_order_content_txtView);
            posterImgView = view.findViewById(R.id.item_show_order_poster_imgView);
            deleteBtn = view.findViewById(R.id.item_show_order_delete_btn);
        }
    }

    /**
     * Holds one image list per bound position, replaced each time that position is bound again;
     * the click handlers look up their row here and write bounds into the stored beans.
     */
    private Map<Integer, List<ImageViewBean>> integerListMap = new LinkedHashMap<>();

    @Override
    public View getView(final int curPosition, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the holder kept in the tag
        // saves repeated findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mine_show_order_list_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        showOrderBean = showOrderBeanList.get(curPosition);
        holder.iconImgView.displayImage(showOrderBean.getHeadUrl());
        holder.nameTxtView.setText(showOrderBean.getNickName());
        holder.dateTxtView.setText(showOrderBean.getCreateTime());
        holder.contentTxtView.setText(showOrderBean.getContent());

        // One ImageViewBean per image path, in display order, so a tapped index maps straight to
        // its preview entry.
        final List<ImageViewBean> list = new ArrayList<>();

        // Two or more images go to the grid; otherwise the first image is shown in the single
        // poster view.
        if (showOrderBean.getImageList().size() > 1) {
            holder.posterImgView.setVisibility(View.GONE);
            holder.imgGridView.setVisibility(View.VISIBLE);
            // A fresh grid adapter and bean list are made for each bind, so a recycled row does
            // not keep the images of the row it held before.
            showOrderGridViewAdapter = new ShowOrderGridViewAdapter(context);
            showOrderImageBeanList = new ArrayList<>();
            for (int i = 0; i < showOrderBean.getImageList().size(); i++) {
                showOrderImageBean = new ShowOrderImageBean();
                showOrderImageBean.setType(2);
                showOrderImageBean.setPath(showOrderBean.getImageList().get(i));
                showOrderImageBeanList.add(showOrderImageBean);
                list.add(new ImageViewBean(showOrderImageBean.getPath()));
            }
            holder.imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Bounds are measured at tap time, when the grid's children are laid out, and
                    // written into the stored list before the preview opens at the tapped
                    // position.
                    computeBoundsBackward(holder.imgGridView, integerListMap.get(curPosition));
                    PreviewImageUtils.previewImageView(context,position,integerListMap.get(curPosition));
                }
            });
            holder.imgGridView.setAdapter(showOrderGridViewAdapter);
            // The list is handed over after setAdapter, so notifyDataSetChanged is what makes the
            // grid draw these images.
            showOrderGridViewAdapter.setShowOrderImageBeanList(showOrderImageBeanList);
            showOrderGridViewAdapter.notifyDataSetChanged();
        } else {
            holder.imgGridView.setVisibility(View.GONE);
            holder.posterImgView.setVisibility(View.VISIBLE);
            holder.posterImgView.displayImage(showOrderBean.getImageList().get(0));
            list.add(new ImageViewBean(showOrderBean.getImageList().get(0)));
            holder.posterImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview starts from the poster's own bounds; the grid is hidden here.
                    Rect bounds = new Rect();
                    v.getGlobalVisibleRect(bounds);
                    integerListMap.get(curPosition).get(0).setmBounds(bounds);
                    PreviewImageUtils.previewImageView(context,0,integerListMap.get(curPosition));
                }
            });
        }
        // Stored after the listeners are attached; they only read the map when tapped, by which
        // time this entry exists.
        integerListMap.put(curPosition, list);
        return view;
    }

    // Stores the on-screen bounds of each visible grid image for the preview animation.
    private void computeBoundsBackward(GridView mGridView, List<ImageViewBean> mItemDatas) {
        // Children are indexed from the first visible item. For example, with first visible 0,
        // five images and three laid-out children, indices 0 to 2 get real rectangles, while 3 and
        // 4 get an empty Rect because getChildAt returns null for them.
        for (int i = mGridView.getFirstVisiblePosition();
             i < mItemDatas.size(); i++) {
            View view = mGridView.getChildAt(i - mGridView
                    .getFirstVisiblePosition());
            ImageView itemImageView;
            Rect bounds = new Rect();
            if (view != null) {
                itemImageView = (ImageView) view.findViewById(R.id.item_show_order_imgView);
                itemImageView.getGlobalVisibleRect(bounds);
            }
            // Entries without a child view still get a fresh empty Rect, replacing any bounds from
            // an earlier tap.
            mItemDatas.get(i).setmBounds(bounds);
        }
    }

}
