/*
 * A BaseAdapter over a list and one item layout. getView inflates the layout only when no recycled
 * view is offered, stores a ViewHolders as its tag, and passes the holder, the item and its
 * position to the subclass's convert. Holders cache the views they find by id.
 */
package com.yp.yunpai.views.password;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over one item layout: subclasses fill each item in convert through ViewHolders.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mData;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        // The list is kept by reference; changes show only after notifyDataSetChanged.
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders holders;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the item root's layout params; an
            // AdapterView does not accept children added directly.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holders = new ViewHolders(convertView);
            convertView.setTag(holders);
        } else {
            // Every recycled view got its tag in the branch above, so the cast holds.
            holders = (ViewHolders) convertView.getTag();
        }
        // convert also runs for recycled views, so it must set every view it touches on every
        // call; otherwise an item shows values left over from an earlier item.
        convert(holders, getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolders holders, T model, int position);

    /**
     * The views of one item, looked up once by id.
     */
    public static class ViewHolders {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        ViewHolders(View convertView) {
            this.convertView = convertView;
        }

        /**
         * The first call for an id searches the item tree; later calls return the cached view.
         */
        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        /**
         * The id must name a TextView or a subclass, since the view is cast.
         */
        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }
    }
}
