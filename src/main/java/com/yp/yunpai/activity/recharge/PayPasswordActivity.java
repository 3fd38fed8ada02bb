/*
 * Collects a six-digit pay password on an on-screen keypad and sends it to
 * NetworkManager.setPayPassword. Taps on the 12-key GridView edit mCurrPsw, and setBuilderValue
 * mirrors its length into six TextViews as dots. When the sixth digit arrives, isLoad locks input,
 * the password is submitted 200 ms later, and a result dialog is shown. Two seconds after that, a
 * success leaves the screen, while a failure clears the digits and unlocks the keypad. The
 * "source" extra decides where a success leads.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.views.password.CommonAdapter;
import com.yp.yunpai.views.password.KeybordModel;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class PayPasswordActivity extends TitleActivity {
    /**
     * ButterKnife.bind in initView fills these fields. action reads them, so binding must come
     * first.
     */
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tv_code1)
    TextView tvCode1;
    @BindView(R.id.tv_code2)
    TextView tvCode2;
    @BindView(R.id.tv_code3)
    TextView tvCode3;
    @BindView(R.id.tv_code4)
    TextView tvCode4;
    @BindView(R.id.tv_code5)
    TextView tvCode5;
    @BindView(R.id.tv_code6)
    TextView tvCode6;
    //总共有几个输入框
    private int mPswCount = 6;
    private TextView[] mTextViews;
    /**
     * Digits typed so far; input locks once it holds six.
     */
    private String mCurrPsw = "";
    /**
     * While true, every keypad tap is ignored. It is set at the sixth digit and cleared 2 seconds
     * after the result.
     */
    private boolean isLoad = false;
    /**
     * Copy of the digits currently drawn in the boxes. Its length is compared with the new input
     * to decide which boxes change.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * The screen that opened this one. "RechargeActivity" sends a success on to RechargeActivity;
     * any other value, null included, just finishes.
     */
    private String source = "";

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        titleBar.setTitle(R.string.set_ticket_password);
        initIntent();
    }

    private void initIntent() {
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void action() {
        mTextViews = new TextView[]{tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6};
        // Index i of keys and keysEng together make one key. Positions 0–8 are the digits 1–9, 9
        // is a blank key, 10 is 0 and 11 is delete. The click handler depends on these positions.
        String keys[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "delete"};
        String keysEng[] = new String[]{"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "", "delete"};
        List<KeybordModel> data = new ArrayList<>();
        for (int i = 0; i < keysEng.length; i++) {
            KeybordModel model = new KeybordModel();
            model.setKey(keys[i]);
            model.setKeyEng(keysEng[i]);
            data.add(model);
        }
        GirdViewAdapter adapter = new GirdViewAdapter(this, data, R.layout.item_gridview_keyboard);
        gridView.setAdapter(adapter);
        initEvent(gridView, data);
    }

    private void initEvent(final GridView grid, final List<KeybordModel> data) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (isLoad) {
                    return;
                }
                if (position == 9) {//空白键
                } else if (position == 11) {//回退键
                    // Delete on an empty entry leaves it empty, and nothing is redrawn.
                    if (mCurrPsw.length() > 0) {
                        mCurrPsw = mCurrPsw.substring(0, mCurrPsw.length() - 1);
                    }
                    setBuilderValue(mCurrPsw);
                } else {
                    mCurrPsw = mCurrPsw + data.get(position).getKey();
                    setBuilderValue(mCurrPsw);
                    // Submission fires only when the length reaches exactly six. Input is blocked
                    // from then on, so setPayPassword, 200 ms later, reads these six digits.
                    if (mCurrPsw.length() == mPswCount) {
                        isLoad = true;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPayPassword(mCurrPsw);
                            }
                        }, 200);
                    }
                }
            }
        });
    }
    private void setPayPassword(String password){
        showLoadingDialog("设置中...");
        // Input is already blocked from the sixth tap.
        isLoad = true;
        // Both callbacks move their work to the UI thread before touching dialogs or views.
        NetworkManager.getInstance().setPayPassword(password, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                PayPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog("设置成功");
                        // Keeps the success dialog up for 2 seconds before leaving. isLoad is
                        // cleared only after navigation has started.
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if("RechargeActivity".equals(source)) {
                                    startActivityAndFinish(RechargeActivity.class);
                                }else{
                                    finish();
                                }
                                isLoad = false;
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                PayPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog("设置失败，请重试");
                        // Clearing mCurrPsw and redrawing empties all six boxes, because the new
                        // length 0 is below the drawn length.
                        mCurrPsw = "";
                        setBuilderValue(mCurrPsw);
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The keypad reopens 2 seconds after the failure dialog, so taps
                                // made in the meantime are dropped.
                                isLoad = false;
                            }
                        }, 2000);
                    }
                });
            }
        });
    }

    /**
     * 设置输入password的len
     */
    private void setBuilderValue(String p) {
        // Longer input is ignored, so mTextViews is never indexed past its sixth box.
        if (p.length() > mPswCount) {
            return;
        }
        int size = p.length();
        int currSize = builder.length();
        //不变
        if (size == currSize) {
            return;
        }

        // Only the boxes between the old and new lengths change. Going from 4 digits to 3 clears
        // box 3; going from 3 to 6 fills boxes 3, 4 and 5 (0-based).
        if (size < currSize) {
            //清空
            for (int i = size; i <= currSize - 1; i++) {
                mTextViews[i].setText("");
            }
            builder = new StringBuilder(p);
        } else {
            //增加
            builder = new StringBuilder(p);
            for (int i = currSize; i <= size - 1; i++) {
                mTextViews[i].setText("●");
            }
        }
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_pay_password;
    }

    /**
     * gridview对应的数据设定
     */
    class GirdViewAdapter extends CommonAdapter<KeybordModel> {

        public GirdViewAdapter(Context context, List<KeybordModel> data, int layotId) {
            super(context, data, layotId);
        }

        @Override
        public void convert(ViewHolders holders, KeybordModel model, int position) {
            // The delete key shows only its icon, and the blank key shows nothing. Both use the
            // keyboard background instead of the press selector. Digit keys show the digit and its
            // letters; keys 1 and 0 have an empty letter line.
            if (model.getKey().equals("delete")) {
                holders.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                holders.getView(R.id.rela_item).setBackgroundColor(ContextCompat.getColor(mContext, R.color.key_bord_bg));
                holders.getView(R.id.ll_keys).setVisibility(View.INVISIBLE);
            } else if (TextUtils.isEmpty(model.getKey())) {
                holders.getView(R.id.iv_delete).setVisibility(View.GONE);
                holders.getView(R.id.rela_item).setBackgroundColor(ContextCompat.getColor(mContext, R.color.key_bord_bg));
                holders.getView(R.id.ll_keys).setVisibility(View.INVISIBLE);
            } else {
                holders.getView(R.id.rela_item).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_bg_selector));
                holders.getView(R.id.iv_delete).setVisibility(View.GONE);
                holders.getView(R.id.ll_keys).setVisibility(View.VISIBLE);
                holders.setText(R.id.tv_key, model.getKey());
                holders.setText(R.id.tv_key_eng, model.getKeyEng());
            }
        }
    }
}
