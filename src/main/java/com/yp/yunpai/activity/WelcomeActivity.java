/*
 * Shows the welcome icon with a single rubber-band animation. When the animation ends, it opens
 * either the login screen or the main screen, depending on the stored token. The view lookup and
 * the animation start happen in initView, the layout comes from loadLayout, and action does
 * nothing.
 */
package com.yp.yunpai.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.LoginActivity;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;

public class WelcomeActivity extends BaseActivity {
	private ImageView iconImgView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		iconImgView=(ImageView)findViewById(R.id.welcome_icon_imgView);
		YoYo.with(Techniques.RubberBand)
				.duration(1200)
				.repeat(0)
				.pivot(Float.MAX_VALUE,Float.MAX_VALUE)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

						// The route is decided only in onAnimationEnd, so the welcome screen stays
						// up for the full 1200 ms. A null or empty value from
						// SharedPrefereceToken.read() leads to login, and any other value leads to
						// the main screen.
						if (TextUtils.isEmpty(SharedPrefereceToken.read())){
							startActivityAndFinish(LoginActivity.class);
						}else {
							startActivityAndFinish(MainActivity.class);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				})
				.playOn(iconImgView);


	}

	@Override
	public void action() {

	}

	@Override
	public int loadLayout() {
		return R.layout.activity_welcome_layout;
	}
}
