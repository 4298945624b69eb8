/*
 * Screen for payment settings. A switch turns password-free payment on or off on the server, and a
 * row opens SetPwdForpay once the user re-enters the login password in a dialog. onCreate restores
 * the switch from the locally saved "isOpenorClose" flag. Each toggle sets avoidPay and then calls
 * OpenPwd, which posts the flag with userId. On success the callback saves the flag; on failure it
 * flips the switch back without firing the listener. The dialog is built once and reused on later
 * clicks.
 */
package com.seldato.uaerdc.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.UserInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.kyleduo.switchbutton.SwitchButton;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayManagerActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.payLayout)
    RelativeLayout payLayout;
    @Bind(R.id.PayAvaioLayout)
    RelativeLayout PayAvaioLayout;
    @Bind(R.id.switchButton)
    SwitchButton switchButton;
    /**
     * Stored user record; its getPassword value is what the dialog compares the typed text
     * against.
     */
    UserInfo userInfo ;
    String userId, pwd;
    /**
     * Value sent as isAvoidPay: "1" means on and "0" means off. The switch listener sets it before
     * each request, and the callback reads it again.
     */
    String avoidPay = "1";
    /**
     * Password dialog, created on the first payLayout click and only shown again after that.
     */
    private AlertDialog dialog;

    PreferencesUtil preferencesUtil = null;
    /**
     * Parsed from the user info string in preferences; the success callback updates its
     * isAvoidPay.
     */
    GetUserInfo.User getUserInfo = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymanager);
        ButterKnife.bind(this);
        preferencesUtil = new PreferencesUtil(this);
        getUserInfo = GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
        userInfo  = preferencesUtil.getUser();
        userId = preferencesUtil.getUserID();

        // The default "" leaves the switch unchecked until "1" has been saved. For example, when
        // no flag has been stored yet, the switch shows off.
        avoidPay = (String) SPUtils.get(this, "isOpenorClose", "");
        if (avoidPay.equals("1")) {
            switchButton.setChecked(true);
        }else {
            switchButton.setChecked(false);
        }
        switchButton.setFocusable(true);
        // Registered after the initial setChecked, so restoring the saved state sends no request.
        // Both branches post the new value; the revert paths use setCheckedNoEvent so they do not
        // trigger another post.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    avoidPay = "1";
                    OpenPwd();
                } else {
                    avoidPay = "0";
                    OpenPwd();
                }
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.payLayout})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.payLayout:
                // The same dialog instance is reused. Its EditText is cleared only on a correct
                // password or a tap on the field, so a wrong entry stays in place.
                if (dialog == null) {
                    dialog = dialog(this, "请输入登录密码用来验证您的身份");
                }
                dialog.show();
                break;
        }
    }

    private void OpenPwd() {
        String xcDz = "http://" + IP + "/user/updateSwitchPayPasswordForPhone";
        RequestParams params = new RequestParams(xcDz);
        params.addBodyParameter("userId",""+userId);
        params.addBodyParameter("isAvoidPay",avoidPay);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result====" + result);
                // A null or empty body is ignored: no toast and no revert, and the switch keeps
                // its new position.
                if (result != null && !result.equals("")) {
                    // Only the exact body "success" counts. Any other non-empty text shows a busy
                    // message and reverts the switch.
                    if (result.equals("success")) {
                        //数据请求成功
                        if (avoidPay == "1") {
                            showShortToast("免密支付已打开");
                            getUserInfo.setIsAvoidPay(1);
                        }else {
                            showShortToast("免密支付已关闭");
                            getUserInfo.setIsAvoidPay(0);
                        }
                        // Saving the flag here lets the next onCreate restore the switch to the
                        // state the server accepted.
                        SPUtils.put(PayManagerActivity.this, "isOpenorClose", avoidPay);
                    }else {
                        Toast.makeText(PayManagerActivity.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                        // Sets the switch to the opposite of the requested state without calling
                        // the listener. For example, a failed request for "1" leaves the switch
                        // unchecked.
                        switchButton.setCheckedNoEvent(!avoidPay.equals("1"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayManagerActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
                // Same silent revert after a network or callback error.
                switchButton.setCheckedNoEvent(!avoidPay.equals("1"));
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }

    /**
     * Builds the login-password check dialog. show runs before setContentView, and clearing
     * FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom content bring up the soft keyboard.
     */
    public AlertDialog dialog(Context ctx, String titles) {
        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(ctx).inflate(R.layout.edit_dialog_layout, null);
        TextView title = (TextView) view.findViewById(R.id.permission_dialog_title);
        final EditText text = (EditText) view.findViewById(R.id.Text);
        title.setText(titles);
        Button cancle = (Button) view.findViewById(R.id.permission_dialog_leftbt);
        Button sure = (Button) view.findViewById(R.id.permission_dialog_rightbt);
        text.setText("");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the dialog field rather than alertDialog. They are the same object once
                // OnClick has stored the return value.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().length() > 0) {
                    // Compares the trimmed input with the stored login password. A match opens
                    // SetPwdForpay, clears the field and closes the dialog; otherwise the dialog
                    // stays open with an error toast.
                    if (userInfo.getPassword().toString().equals(text.getText().toString().trim())) {
                        openActivity(SetPwdForpay.class);
                        text.setText("");
                        dialog.dismiss();

                    }else {
                        showShortToast("密码输入错误");
                    }
                }else {
                    showShortToast("请输入登录密码");
                }
            }
        });
        window.setContentView(view);
        return alertDialog;
    }
}
