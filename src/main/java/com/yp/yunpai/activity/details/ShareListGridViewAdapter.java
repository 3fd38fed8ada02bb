/*
 * Feeds a list of ShowOrderImageBean entries to a grid, one image cell per entry. The list is set
 * through setShowOrderImageBeanList, and the caller then notifies the change. getView reuses cells
 * through a ViewHolder stored as the view's tag and loads each image according to its type.
 */
package com.yp.yunpai.activity.details;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yp.yunpai.R;
import com.yp.yunpai.activity.show.ShowOrderImageBean;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class ShareListGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ShowOrderImageBean> showOrderImageBeanList;

    /**
     * 构造方法
     */
    public ShareListGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given reference. notifyDataSetChanged must follow for the grid to redraw.
     */
    public void setShowOrderImageBeanList(List<ShowOrderImageBean> showOrderImageBeanList) {
        this.showOrderImageBeanList = showOrderImageBeanList;
    }

    /**
     * 数据总数
     */
    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the grid shows no cells.
        return null == showOrderImageBeanList ? 0 : showOrderImageBeanList.size();
    }

    /**
     * 数据对象
     */
    @Override
    public Object getItem(int i) {
        return showOrderImageBeanList.get(i);
    }

    /**
     * 数据ID
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 绘制界面
     */
    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A recycled view already carries its holder in its tag, which saves the id lookup.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_details_share_img, viewGroup, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The type decides how the path is read: 1 parses it as a drawable resource id, 2 loads it
        // as a URI string and 3 loads it as a content URI. Any other type loads nothing, so a
        // recycled cell keeps its earlier image.
        switch (showOrderImageBeanList.get(index).getType()) {
            case 1:
                mViewHolder.imgView.displayResourceImage(Integer.parseInt(showOrderImageBeanList.get(index).getPath()));
                break;
            case 2:
                mViewHolder.imgView.displayImage(showOrderImageBeanList.get(index).getPath());
                break;
            case 3:
                mViewHolder.imgView.displayContentImage(showOrderImageBeanList.get(index).getPath());
                break;
            default:
                break;
        }
        // The image view's tag records the type of the picture it shows.
        mViewHolder.imgView.setTag(showOrderImageBeanList.get(index).getType());

        return view;
    }

    class ViewHolder {
        SketchImageView imgView;
        DisplayMetrics displayMetrics;
        int width;

        /**
         * 构造方法
         */
        public ViewHolder(View view) {
            // iv_img is also the id that ShareListAdapter looks up when it measures cell bounds
            // for the preview.
            imgView =  view.findViewById(R.id.iv_img);
            displayMetrics = view.getContext().getResources().getDisplayMetrics();
        }
    }
}
