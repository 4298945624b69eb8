/*
 * Runs the phone-number check step of sign-up. When the phone field reaches 11 characters and no
 * countdown is running, the screen asks the server whether the number is already registered, and
 * the get-code button is enabled only if it is not. Pressing get-code starts a 60-second countdown
 * on a Timer and asks the server to send a code. The next-step button submits phone and code, and
 * on success opens SignOnActivity with the phone number. The countdown state (time, timer) is
 * shared by the text watcher, click handler and onDestroy, which stores the remaining seconds in
 * Config so that init can resume a countdown when the screen reopens.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.config.Config;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ValidateActivity extends BaseActivity {
    //倒计时
    int time = 0;
    /**
     * Any previous timer is cancelled before a new one is created, so at most one countdown ticks.
     */
    Timer timer;

    // 手机号长度
    private static final int PHONE_NUMBER = 11;

    @Bind(R.id.back_btn)
    ImageView backBtn; // 返回键
    @Bind(R.id.phone_edit)
    EditText phoneEdit; // 手机号输入框
    @Bind(R.id.validate_edit)
    EditText validateEdit; // 验证码输入框
    @Bind(R.id.get_validate_btn)
    TextView getValidateBtn; // 获取验证码按钮
    @Bind(R.id.next_step_btn)
    TextView nextStepBtn; // 下一步按钮
    @Bind(R.id.disclaimer_tv)
    TextView disclaimerTv; // 用户使用许可

    /**
     * Static, so the value outlives this instance. init resets it to false, and when it is true at
     * onResume the screen clears time and finishes.
     */
    public static boolean isCloseAble = false; // 是否可关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        // Binding must come before init, which uses phoneEdit and getValidateBtn.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        try {
            // The button starts disabled and is enabled only by a passing phone check or a
            // finished countdown.
            setBtnStatus(false);// 初始获取验证码按钮不可用
            isCloseAble = false;
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing the 11th digit while time <= 0 starts a server check, and each edit
                    // that leaves 11 characters checks again; 10 or 12 characters disable the
                    // button.
                    if (editable.length() == PHONE_NUMBER && time <= 0) {
                        validatePhone();// 手机号是否存在验证
                    } else {
                        setBtnStatus(false);
                    }
                }
            });

            // Remaining milliseconds of an earlier countdown: with LAST_TIME 40 saved 15 s ago,
            // 40000 - 15000 = 25000, which is resumed because it falls between 0 and 60000.
            long validateTime = Config.LAST_TIME * 1000 - (System.currentTimeMillis() - Config.LAST_VALIDATE_TIME);
            if (validateTime > 0 && validateTime < 60000) {
                setBtnStatus(false);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // Integer division truncates, so 25900 ms resumes at 25 seconds.
                time = (int) (validateTime / 1000);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The first tick runs at once (delay 0), so the label starts one below the
                        // stored value.
                        time--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getValidateBtn.setText("(" + time + ")秒后重试");
                                // The countdown ends when time reaches -1; the label is then reset
                                // in the same pass, and cancel() here resolves to the enclosing
                                // TimerTask, stopping further ticks.
                                if (time < 0) {
                                    setBtnStatus(true);
                                    getValidateBtn.setText("获取验证码");
                                    cancel();
                                }
                            }
                        });
                    }
                }, 0, 1000);
            }

        } catch (Exception e) {
            // Any exception during setup is logged and the screen stays open.
            LogUtil.log(getTag(), e);
        }
    }

    // 判断手机号是否存在
    private void validatePhone() {
        // The button stays disabled while the check is in flight.
        showProgress(getTag());
        String isExistUrl = "http://" + IP + "/user/onlyForPhone";
        setBtnStatus(false);// 验证过程中按钮不可点击
        OkHttpUtils.post(isExistUrl)
                .params("phoneNumber", getText(phoneEdit))
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A 301 or 302 before the final response is treated as an expired login;
                        // returning here leaves the button disabled.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                            return;
                        }
                        // 用户已存在是错误码0105
                        if (!showJudgeErrorDialog(s, null, null, new String[]{"0105"}, new String[]{getResources().getString(R.string.user_exist)})) {
                            if (time <= 0) {
                                setBtnStatus(true);
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // After a failed check, the button stays disabled until an edit leaves 11
                        // characters in the field again.
                        showErrorDialog(null);
                        setBtnStatus(false);
                    }
                });
    }

    @OnClick({R.id.back_btn, R.id.get_validate_btn, R.id.next_step_btn, R.id.disclaimer_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.get_validate_btn:
                // The length is checked again because the button can be pressed even with a
                // shorter or longer number.
                if (isStringNull(getText(phoneEdit)) || getText(phoneEdit).length() != PHONE_NUMBER) {
                    showShortToast(getResources().getString(R.string.phone_error));
                } else {
                    setBtnStatus(false);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    // With the immediate first tick, the label runs 59 down to 0, and the button
                    // comes back at -1, about 60 seconds after the press.
                    time = 60;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getValidateBtn.setText("(" + time + ")s" + getResources().getString(R.string.try_again));
                                    if (time < 0) {
                                        setBtnStatus(true);
                                        getValidateBtn.setText(getResources().getString(R.string.title_activity_validate));
                                        cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 1000);

                    // The countdown is started before the request, so it runs even if sending the
                    // code fails.
                    getValidate();
                }
                break;
            case R.id.next_step_btn:
                // Only emptiness is checked here; the server decides whether phone and code match.
                if (isStringNull(phoneEdit)) {
                    showShortToast(getResources().getString(R.string.phone_cannot_null_toast));
                } else if (isStringNull(validateEdit)) {
                    showShortToast(getResources().getString(R.string.validate_cannot_null_toast));
                } else {
                    submitValidate();
                }
                break;
            case R.id.disclaimer_tv:
                openActivity(DisclaimerActivity.class);
                break;
        }

    }

    /**
     * 提交验证
     */
    private void submitValidate() {
        showProgress(getTag());
        // Type "3" is sent to both the send-code and the validate-code endpoints.
        String signUrl = "http://" + IP + "/phoneMessage/validateCodeForPhone";
        OkHttpUtils.post(signUrl).params("phoneNumber", getText(phoneEdit))
                .params("code", getText(validateEdit))
                .params("type", "3")
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else if ("error".equals(s)) {
                                showFaildDialog(getResources().getString(R.string.validate_fail));
                            } else {
                                showShortToast(getResources().getString(R.string.validate_success));
                                // The phone number goes to SignOnActivity as the "phone" extra,
                                // and this screen stays on the back stack.
                                Intent intent = new Intent(getApplication(), SignOnActivity.class);
                                intent.putExtra("phone", getText(phoneEdit));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply shows the generic failure
                            // dialog.
                            showFaildDialog(null);
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        showFaildDialog(null);
                    }
                });
    }


    /**
     * 获取验证码
     */
    private void getValidate() {
        // The number is checked again here before the send request is made.
        if (isStringNull(getText(phoneEdit)) || getText(phoneEdit).length() != PHONE_NUMBER) {
            showShortToast(getResources().getString(R.string.phone_error));
        } else {
            showProgress(getTag());
            String getValidateUrl = "http://" + IP + "/phoneMessage/sendMessageForPhone";
            OkHttpUtils.post(getValidateUrl).params("phoneNumber", getText(phoneEdit)).params("type", "3").tag(getTag()).execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    try {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            showShortToast("稍后会将验证码发送到您的手机，请注意查收");
                            // The response body is written straight into the code field.
                            validateEdit.setText(s);
                        }

                        // The progress indicator is stopped after either the redirect branch or
                        // the success branch.
                        stopProgress();
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    // On failure only the progress indicator is hidden; the countdown keeps
                    // running.
                    stopProgress();
                }
            });
        }
    }

    /**
     * 设置获取验证码按钮的状态
     *
     * @param isTrue true可用，false不可用
     */
    private void setBtnStatus(boolean isTrue) {
        // Focusable and clickable together gate the button, and the green or gray background shows
        // its state.
        getValidateBtn.setFocusable(isTrue);
        getValidateBtn.setClickable(isTrue);
        if (isTrue) {
            getValidateBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
        } else {
            getValidateBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_gray);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCloseAble) {
            // Clearing time first makes onDestroy save LAST_TIME 0, so the next init computes 0
            // minus the elapsed time, which is negative, and no countdown resumes.
            time = 0;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (timer != null) {
                // The save happens only when a timer was ever created; the timestamp and seconds
                // left feed the resume calculation in init.
                Config.LAST_VALIDATE_TIME = System.currentTimeMillis();
                Config.LAST_TIME = time;
                timer.cancel();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onDestroy();
    }
}
