/*
 * Binds a list of ShowOrderBean posts into rows showing an avatar, nickname, time, text and either
 * a single poster image or a grid of thumbnails, and lets the user delete a post. getView fills a
 * recycled ViewHolder and records, per row position, the ImageViewBean list that the click
 * listeners later hand to PreviewImageUtils after filling in on-screen bounds. A delete tap opens
 * one shared CommonDialog, and confirming calls NetworkManager.deleteShowOrder. On success the
 * item is removed on the UI thread and the list refreshes. Callers must call
 * setShowOrderListActivity before any delete, since the loading and failure dialogs go through it.
 */
package com.yp.yunpai.activity.show;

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
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.views.CommonDialog;
import com.yp.yunpai.views.YPGridview;
import com.yp.yunpai.views.imageview.ImageViewBean;
import com.yp.yunpai.views.imageview.PreviewImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class ShowOrderListAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<ShowOrderBean> showOrderBeanList;

    //引入自定义显示晒单的gridView的适配器
    private ShowOrderGridViewAdapter showOrderGridViewAdapter;
    private ShowOrderImageBean showOrderImageBean;
    private List<ShowOrderImageBean> showOrderImageBeanList;


    //引入自定义的实体
    private ShowOrderBean showOrderBean;
    //图片显示的实体类列表
    private Map<Integer, List<ImageViewBean>> integerListMap = new LinkedHashMap<>();

    /**
     * Created on the first delete tap and reused afterwards; only its click listener is swapped
     * per tap.
     */
    private CommonDialog deleteDialog;
    private ShowOrderListActivity showOrderListActivity;

    public ShowOrderListAdapter(BaseActivity context) {
        this.context = context;
    }

    public void setShowOrderListActivity(ShowOrderListActivity showOrderListActivity) {
        this.showOrderListActivity = showOrderListActivity;
    }

    public void setShowOrderBeanList(List<ShowOrderBean> showOrderBeanList) {
        this.showOrderBeanList = showOrderBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setShowOrderBeanList
        // is called.
        return showOrderBeanList == null ? 0 : showOrderBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return showOrderBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int curPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_show_order_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shared field overwritten on every bind; the listeners below use curPosition, not this
        // field, to find their data.
        showOrderBean = showOrderBeanList.get(curPosition);
        holder.iconImgView.displayImage(showOrderBean.getHeadUrl());
        holder.nameTxtView.setText(showOrderBean.getNickName());
        holder.dateTxtView.setText(showOrderBean.getCreateTime());
        holder.contentTxtView.setText(showOrderBean.getContent());
        List<ImageViewBean> list = new ArrayList<>();
        // Two or more images use the grid; anything else takes the single-poster branch, which
        // reads element 0 and so expects at least one image.
        if (showOrderBean.getImageList().size() > 1) {
            holder.posterImgView.setVisibility(View.GONE);
            holder.imgGridView.setVisibility(View.VISIBLE);
            // A fresh grid adapter and bean list are built per bind, so a recycled row never shows
            // the previous post's images.
            showOrderGridViewAdapter = new ShowOrderGridViewAdapter(context);
            showOrderImageBeanList = new ArrayList<>();
            for (int j = 0; j < showOrderBean.getImageList().size(); j++) {
                showOrderImageBean = new ShowOrderImageBean();
                showOrderImageBean.setType(2);
                showOrderImageBean.setPath(showOrderBean.getImageList().get(j));
                showOrderImageBeanList.add(showOrderImageBean);
                // Each ImageViewBean here lines up by index with the grid item at the same
                // position, which computeBoundsBackward relies on.
                list.add(new ImageViewBean(showOrderImageBean.getPath()));
            }
            holder.imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //点击放大查看图片
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Bounds are measured at tap time, not at bind time, because the grid cells
                    // only have screen positions once laid out.
                    computeBoundsBackward(holder.imgGridView, integerListMap.get(curPosition));
                    PreviewImageUtils.previewImageView(context, position, integerListMap.get(curPosition));
                }
            });
            holder.imgGridView.setAdapter(showOrderGridViewAdapter);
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
                    Rect bounds = new Rect();
                    // The poster's current on-screen rectangle becomes the bounds of the single
                    // preview image.
                    holder.posterImgView.getGlobalVisibleRect(bounds);
                    integerListMap.get(curPosition).get(0).setmBounds(bounds);
                    PreviewImageUtils.previewImageView(context, 0, integerListMap.get(curPosition));
                }
            });
        }
        // Stored after the listeners are set; that is fine because they read the map only when
        // clicked.
        integerListMap.put(curPosition, list);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(curPosition);
            }
        });
        return convertView;
    }

    /**
     * Sets on-screen bounds on every bean from the grid's first visible position to the end of the
     * list. Child views are indexed relative to the first visible one: with first visible 0 and 3
     * images, beans 0 to 2 read children 0 to 2. A bean with no laid-out child keeps an empty
     * Rect.
     */
    private void computeBoundsBackward(GridView mGridView, List<ImageViewBean> mList) {
        for (int i = mGridView.getFirstVisiblePosition();
             i < mList.size(); i++) {
            View itemView = mGridView.getChildAt(i - mGridView.getFirstVisiblePosition());
            Rect bounds = new Rect();

            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.item_show_order_imgView);
                thumbView.getGlobalVisibleRect(bounds);
            }
            mList.get(i).setmBounds(bounds);
        }
    }

    /**
     * 点击删除的方法
     *
     * @param position 当前点击显示晒单删除按钮的下标
     */
    private void showDeleteDialog(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(context,
                    context.getResources().getString(R.string.delete_address_title),
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.ok));
        }
        // Replaced on each call so the confirm button deletes the position tapped most recently,
        // not the one from when the dialog was first built.
        deleteDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                deleteDialog.cancel();
            }

            @Override
            public void doRight() {
                // Starts the request first, then closes the dialog; the loading dialog from
                // deleteOrderShowById stays up until the response arrives.
                deleteOrderShowById(position);
                deleteDialog.cancel();
            }
        });
        deleteDialog.show();
    }

    /**
     * 点击删除 调用删除晒单接口
     *
     * @param position 当前需要点击需要删除显示晒单的下标
     */
    private void deleteOrderShowById(final int position) {
        showOrderListActivity.showLoadingDialog("");
        // The index is resolved to a share id here, when the request is sent; the success handler
        // later removes by the same index.
        NetworkManager.getInstance().deleteShowOrder(showOrderBeanList.get(position).getShareId(), new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                // The response callback may arrive off the main thread, so the list change and
                // notifyDataSetChanged are posted to the UI thread.
                showOrderListActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrderListActivity.dismissLoadingDialog();
                        showOrderBeanList.remove(position);
                        notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onError(int code, final String msg) {
                // Keeps the base listener's error handling before showing the message to the user.
                super.onError(code, msg);
                showOrderListActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrderListActivity.dismissLoadingDialog();
                        showOrderListActivity.showFailDialog(msg);

                    }
                });
            }
        });
    }


    /**
     * Caches row subviews so recycled rows skip repeated findViewById lookups; the avatar's
     * display options are set once per inflated row.
     */
    class ViewHolder {
        //当前封装的是头像的imageView
        SketchImageView iconImgView;
        //当前封装的是昵称的TextView
        TextView nameTxtView;
        //当前封装的是时间的TextView
        TextView dateTxtView;
        //当前封装的是内容的textView
        TextView contentTxtView;
        //当前封装的只有一张图片时被显示的图片
        SketchImageView posterImgView;
        //当前封装的是需要grid显示的当前gridview
        YPGridview imgGridView;
        TextView deleteBtn;

        public ViewHolder(View view) {
            nameTxtView = (TextView) view.findViewById(R.id.item_show_order_name_txtView);
            iconImgView = (SketchImageView) view.findViewById(R.id.item_show_order_icon_imgView);
            iconImgView.getOptions().setErrorImage(R.mipmap.ic_launcher);
            iconImgView.getOptions().setProcessor(CircleImageProcessor.getInstance());
            // The avatar is decoded at 45dp square, converted to pixels for the current screen
            // density.
            iconImgView.getOptions().setResize(QMUIDisplayHelper.dp2px(context, 45), QMUIDisplayHelper.dp2px(context, 45));
            imgGridView = (YPGridview) view.findViewById(R.id.item_show_order_img_gridView);
            dateTxtView = (TextView) view.findViewById(R.id.item_show_order_time_txtView);
            contentTxtView = (TextView) view.findViewById(R.id.item_show_order_content_txtView);
            posterImgView = (SketchImageView) view.findViewById(R.id.item_show_order_poster_imgView);
            deleteBtn = (TextView) view.findViewById(R.id.item_show_order_delete_btn);
        }
    }
}
