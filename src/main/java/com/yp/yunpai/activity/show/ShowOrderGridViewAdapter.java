/*
 * Turns the grid model list into image cells and reuses each cell's views through a holder kept in
 * the cell's tag. The bean type chooses the image source: 1 is a drawable whose resource id is
 * stored as a string path, 2 a network address, and 3 a local content path. getView also tags each
 * image view with that type, which is how the activity's click handlers tell the plus tile from a
 * photo.
 */
package com.yp.yunpai.activity.show;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class ShowOrderGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ShowOrderImageBean> showOrderImageBeanList;

    /**
     * Keeps the caller's list reference itself. The caller changes that list and calls
     * notifyDataSetChanged to redraw.
     */
    public void setShowOrderImageBeanList(List<ShowOrderImageBean> showOrderImageBeanList) {
        this.showOrderImageBeanList = showOrderImageBeanList;
    }

    public ShowOrderGridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows until a list has been set.
        return showOrderImageBeanList == null ? 0 : showOrderImageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return showOrderImageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_order_img_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (showOrderImageBeanList.get(position).getType()) {
            case 1://显示加号资源图片
                // Integer.parseInt turns the stored path back into the resource id, so a type 1
                // bean must hold a numeric path.
                viewHolder.imgView.displayResourceImage(Integer.parseInt(showOrderImageBeanList.get(position).getPath()));
                break;
            case 2://显示网络图片
                viewHolder.imgView.displayImage(showOrderImageBeanList.get(position).getPath());
                break;
            case 3://显示内容圖片
                viewHolder.imgView.displayContentImage(showOrderImageBeanList.get(position).getPath());
                break;
        }

        // The type goes on the image view, not the cell, because the cell's tag already holds the
        // ViewHolder.
        viewHolder.imgView.setTag(showOrderImageBeanList.get(position).getType());
        return convertView;
    }

    class ViewHolder {
        SketchImageView imgView;
        DisplayMetrics displayMetrics;
        int width;

        public ViewHolder(View view) {
            imgView = (SketchImageView) view.findViewById(R.id.item_show_order_imgView);

            displayMetrics = view.getContext().getResources().getDisplayMetrics();
        }
    }
}
