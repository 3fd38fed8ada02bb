/*
 * Shows a full-screen payment prompt with a goods image and price, and reports which of its two
 * buttons was pressed through an optional listener. The constructor inflates the layout and wires
 * the buttons. setData fills in the image and price afterwards. Either button calls the listener,
 * if one is set, and then closes the dialog.
 */
package com.yp.yunpai.activity.details;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;

import me.panpf.sketch.SketchImageView;

public class PurchaseToPayDialog extends Dialog {
    private final Context context;
    private QMUIRoundButton toPayDialogBtn, getCouponDialogBtn;
    private ImageView btnCancel;
    private SketchImageView ivGoods;
    private TextView tvGoodsPrice;
    private OnClickListener listener;

    /**
     * May be called at any time before a button is pressed, because the field is read at click
     * time and not captured when the buttons are wired.
     */
    public void setOnDialogListener(OnClickListener listener) {
        this.listener = listener;
    }

    public PurchaseToPayDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // With outside touches and the back key both disabled, the two buttons are the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_purchase_to_pay_layout);
        // Set after setContentView so the window fills the screen. The transparent background set
        // afterwards replaces the default window background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void initView() {
        ivGoods = findViewById(R.id.iv_goods);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        toPayDialogBtn = findViewById(R.id.to_pay_dialog_btn);
        btnCancel = findViewById(R.id.btn_cancel);
        toPayDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the dialog still dismisses.
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Needs the views found in initView, so it works only after construction. While the image is
     * loading, or if it fails to load, the default goods image is shown. salePrice is formatted
     * into the currency string resource.
     */
    public void setData(String picUrl, String salePrice) {
        ivGoods.getOptions().setLoadingImage(R.mipmap.img_def_goods_details).setErrorImage(R.mipmap.img_def_goods_details);
        ivGoods.displayImage(picUrl);
        tvGoodsPrice.setText(context.getString(R.string.rmb_, salePrice));
    }


    public interface OnClickListener {

        void onConfirmClick();

        void onCancelClick();
    }
}
