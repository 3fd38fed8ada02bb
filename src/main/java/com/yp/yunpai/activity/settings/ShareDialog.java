/*
 * Bottom sheet that shares a fixed web link to the WEIXIN or WEIXIN_CIRCLE platform through the
 * Umeng share SDK. The constructor builds the sheet, the link card and one ShareAction, and wires
 * both buttons. Callers then call show(), and each button starts a share and closes the sheet.
 * Share outcomes arrive at shareListener, which only logs start, error and cancel.
 */
package com.yp.yunpai.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yp.yunpai.R;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.utils.PreferencesUtils;
import com.yp.yunpai.views.baseBottomView.BaseBottomView;

public class ShareDialog {
    private final static String TAG = ShareDialog.class.getSimpleName();
    private BaseBottomView bottomView;

    private Context context;

    private View wxView, wxFriendView;

    /**
     * One listener serves both buttons; each callback receives the SHARE_MEDIA value of the
     * platform that was used.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {

            CKLogUtils.loge("ShareDialogonStart:" + media);

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.getName().equals(SHARE_MEDIA.WEIXIN_CIRCLE.getName())) {

            } else if (platform.getName().equals(SHARE_MEDIA.WEIXIN.getName())) {

            }
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable error) {
            CKLogUtils.loge("ShareDialogonError:" + media);

        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            CKLogUtils.loge("ShareDialogonCancel:" + media);

        }
    };

    /**
     * The context must be an Activity, because initView casts it for ShareAction and would throw
     * ClassCastException otherwise.
     */
    public ShareDialog(Context mContext) {
        context = mContext;
        initView();
    }

    private void initView() {
        bottomView = new BaseBottomView(context, R.layout.dialog_share_layout);
        bottomView.setCancelable(true);
        wxView = bottomView.findViewById(R.id.share_wx_view);


        UMImage umImage = new UMImage(context, R.mipmap.ic_launcher);


        // The user id is read once, when the dialog is built, so a later login change only appears
        // in a new ShareDialog.
        final UMWeb web = new UMWeb("http://app.shop.example/html/event/event.html?uid="
                + PreferencesUtils.getInstance().getString("userId", ""));
        web.setTitle("送你5张入场券，和我一起来超值抢拍免费领Iphone");
        web.setThumb(umImage);
        web.setDescription("手快有，手慢无哦");

        // One ShareAction is reused. Each click sets its platform, media and callback again before
        // share(), so the target is always the button just tapped.
        final ShareAction shareAction = new ShareAction((Activity) context);
        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();

                // The sheet closes as soon as share() is called, without waiting for
                // shareListener's result.
                hide();

            }
        });

        wxFriendView = bottomView.findViewById(R.id.share_wx_friend_view);
        wxFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();

                hide();

            }
        });
    }

    /**
     * The null checks make show() and hide() harmless, although the constructor always sets
     * bottomView.
     */
    public void show() {
        if (bottomView != null) {
            bottomView.show();
        }
    }

    public void hide() {
        if (bottomView != null) {
            bottomView.dismiss();
        }
    }
}
