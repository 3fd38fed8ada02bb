/*
 * Compound view that inflates view_title_bar into itself and keeps references to its left image,
 * title, right container, right text and right image. Setters for an image or text also make that
 * part visible. The title is only ever set, and nothing here hides a part again.
 */
package com.yp.yunpai.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yp.yunpai.R;

/**
 * The screens' own title bar: an optional left image (usually back), a centred title and an
 * optional right text or image. Left and right parts stay hidden until they are set.
 */
public class TitleBar extends RelativeLayout {
    private ImageView leftImgView;
    private TextView titleTxtView;
    private View rightView;
    private TextView rightTxtView;
    private ImageView rightImgView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views under this RelativeLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftImgView = findViewById(R.id.view_title_bar_left);
        titleTxtView = findViewById(R.id.view_title_bar_title);
        // The right container takes the click listener, so one handler covers both the right text
        // and the right image.
        rightView = findViewById(R.id.view_title_bar_right);
        rightTxtView = findViewById(R.id.view_title_bar_right_text);
        rightImgView = findViewById(R.id.view_title_bar_right_image);
    }

    public void setTitle(int resId) {
        titleTxtView.setText(resId);
    }

    public void setTitle(String title) {
        titleTxtView.setText(title);
    }

    public void setLeftImage(int resId) {
        leftImgView.setImageResource(resId);
        leftImgView.setVisibility(VISIBLE);
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        leftImgView.setOnClickListener(listener);
    }

    public void setRightImage(int resId) {
        rightImgView.setImageResource(resId);
        rightImgView.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        rightTxtView.setText(resId);
        rightTxtView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        // Changes the color only, without making the text visible.
        rightTxtView.setTextColor(color);
    }

    public void setRightViewOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
