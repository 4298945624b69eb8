package com.seldato.uaerdc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.Collection;

public class BaseActivity extends AppCompatActivity {
    /** Host and port of the backend: a setting, pointing at this machine's backend stand-in. */
    public static String IP = System.getProperty("uaerdc.ip", "127.0.0.1:8080");
    /** Where the video frames are served. */
    public static String videoUrl = "http://" + IP + "/video/";
    /** -10000 normally; -10001 tells the menu that an order was just placed and its cart is to be emptied. */
    public static int ERROR_CODE = -10000;

    private ProgressDialog progressDialog;

    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(getTag());
        stopProgress();
        super.onDestroy();
    }

    /** True for null, empty or blank text and for the text "null", which the server sends for no value. */
    public static boolean isStringNull(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) || "null".equals(text.trim());
    }

    public static boolean isStringNull(TextView view) {
        return view == null || isStringNull(view.getText().toString());
    }

    public static boolean isStringNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public void showProgress(String tag) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void stopProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        stopProgress();
        Toast.makeText(this, text == null ? "网络连接失败，请稍后再试" : text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    public void showLongToast(String text) {
        stopProgress();
        Toast.makeText(this, text == null ? "网络连接失败，请稍后再试" : text, Toast.LENGTH_LONG).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void showDialog(String title, String message) {
        stopProgress();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }

    public void showErrorDialog(String message) {
        showDialog("错误", message == null ? "操作失败，请稍后再试" : message);
    }

    public void showWebErrorDialog(String message) {
        showDialog("错误", message == null ? "服务器数据错误，请稍后再试" : message);
    }

    public void showFaildDialog(String message) {
        showDialog("失败", message == null ? "操作失败" : message);
    }

    public void showOtherErrorDialog(String message) {
        showDialog("提示", message == null ? "操作失败，请稍后再试" : message);
    }

    public void showSuccessDialog(String message) {
        showDialog("成功", message == null ? "操作成功" : message);
    }

    /**
     * Judges a plain reply code: false for success ("01", "success" or one of okCodes, whose
     * okMessages entry is then shown as a toast); otherwise it shows the errorMessages entry of the
     * code in errorCodes, or a general error, and returns true.
     */
    public boolean showJudgeErrorDialog(String result, String[] okCodes, String[] okMessages, String[] errorCodes, String[] errorMessages) {
        stopProgress();
        for (int i = 0; errorCodes != null && i < errorCodes.length; i++) {
            if (errorCodes[i].equals(result)) {
                showErrorDialog(errorMessages[i]);
                return true;
            }
        }
        for (int i = 0; okCodes != null && i < okCodes.length; i++) {
            if (okCodes[i].equals(result)) {
                if (okMessages != null) {
                    showShortToast(okMessages[i]);
                }
                return false;
            }
        }
        if ("01".equals(result) || "success".equals(result)) {
            return false;
        }
        showErrorDialog(null);
        return true;
    }
}
