/*
 * Sets the payment password in two steps. The user enters a code and taps sure, then enters it
 * again and taps sure to confirm. The text of text_toSure marks which step is current. The first
 * tap stores firstPwd and changes that text; each later tap compares the new entry with firstPwd
 * and, if they are equal, posts it with userId through UpPwd. A "success" reply saves the password
 * locally and closes the screen.
 */
package com.seldato.uaerdc.ui.activity.pay;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SetPwdForpay extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView back_btn;
    @Bind(R.id.text_ms)
    TextView text_ms;
    @Bind(R.id.password)
    GridPasswordView password;
    @Bind(R.id.sure)
    LinearLayout sure;
    @Bind(R.id.text_toSure)
    TextView text_toSure;
    /**
     * Code from the first step; it is always set before any comparison, because the compare branch
     * runs only after the label has changed.
     */
    String firstPwd;
    String getbb;
    PreferencesUtil preferencesUtil = null;
    String userId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwdpay);
        ButterKnife.bind(this);
        preferencesUtil = new PreferencesUtil(this);
        userId=preferencesUtil.getUserID();
        // This exact text marks the first step. OnClick compares against the same literal, so both
        // must change together.
        text_toSure.setText("点此再次填写以确认");
        text_ms.setText("请再次填写以确认");
    }

    @OnClick({R.id.back_btn, R.id.sure})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.sure:
                // While the label still shows the first-step text, no code has been stored yet.
                // Once the else branch replaces it, every later tap compares.
                if (!text_toSure.getText().equals("点此再次填写以确认")) {
                    if (firstPwd.equals(password.getPassWord())) {
                        UpPwd(password.getPassWord());
                        // The entry is cleared on both outcomes. firstPwd is kept, so the user
                        // repeats only the confirmation entry.
                        password.clearPassword();
                    } else {
                        showShortToast("请输入相同的密码");
                        password.clearPassword();
                    }
                } else {
                    // setBackground exists only from API 16. Older devices keep the old background
                    // but still move to the second step.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        text_toSure.setBackground(getResources().getDrawable(R.drawable.zhijiaokuangshenlancmsetpwd));
                    }
                    text_toSure.setText("完成");
                    text_ms.setText("确认密码");
                    firstPwd = password.getPassWord();
                    password.clearPassword();
                }
                break;
        }
    }

    private void UpPwd(final String pwd) {
        String xcDz = "http://" + IP + "/user/updatePayPasswordForPhone";
        RequestParams params = new RequestParams(xcDz);
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("payPd", pwd);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result====" + result);
                if (result != null && !result.equals("")) {
                    if (result.equals("success")) {
                        //数据请求成功
                        showShortToast("密码设置成功");
                        // Saves the new code under "payPd" in local preferences.
                        SPUtils.put(SetPwdForpay.this, "payPd", pwd);
                        GetUserInfo.User getUserInfo = GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
                        getUserInfo.setPayPassword(pwd);
                        finish();
                    } else {
                        // For any other body the screen stays open on the second step with the
                        // entry already cleared.
                        Toast.makeText(SetPwdForpay.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The same applies after a network error: the user can retry by entering the
                // confirmation again.
                Toast.makeText(SetPwdForpay.this, "网络有问题", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
