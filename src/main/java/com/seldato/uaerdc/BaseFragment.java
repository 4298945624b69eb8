/*
 * Passes a fragment's helpers to the BaseActivity that hosts it. The text checks are static and
 * work even while detached. Every UI call first checks getActivity(), so calls made while detached
 * are dropped.
 */
package com.seldato.uaerdc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.Collection;

/** A page of a BaseActivity: its toasts, dialogs and progress are the activity's. */
public class BaseFragment extends Fragment {

    /**
     * Fails with a ClassCastException if the host activity is not a BaseActivity.
     */
    private BaseActivity base() {
        return (BaseActivity) getActivity();
    }

    public boolean isStringNull(String text) {
        return BaseActivity.isStringNull(text);
    }

    public boolean isStringNull(TextView view) {
        return BaseActivity.isStringNull(view);
    }

    public boolean isStringNull(Collection<?> list) {
        return BaseActivity.isStringNull(list);
    }

    public String getText(TextView view) {
        return BaseActivity.getText(view);
    }

    /**
     * The tag is passed on unchanged; the activity's progress dialog is shared by all its
     * fragments.
     */
    public void showProgress(String tag) {
        if (getActivity() != null) {
            base().showProgress(tag);
        }
    }

    public void stopProgress() {
        if (getActivity() != null) {
            base().stopProgress();
        }
    }

    public void showShortToast(String text) {
        if (getActivity() != null) {
            base().showShortToast(text);
        }
    }

    public void showShortToast(int resId) {
        if (getActivity() != null) {
            base().showShortToast(resId);
        }
    }

    public void showErrorDialog(String message) {
        if (getActivity() != null) {
            base().showErrorDialog(message);
        }
    }

    public void showWebErrorDialog(String message) {
        if (getActivity() != null) {
            base().showWebErrorDialog(message);
        }
    }

    public void showSuccessDialog(String message) {
        if (getActivity() != null) {
            base().showSuccessDialog(message);
        }
    }

    public void showOtherErrorDialog(String message) {
        if (getActivity() != null) {
            base().showOtherErrorDialog(message);
        }
    }

    public boolean showJudgeErrorDialog(String result, String[] okCodes, String[] okMessages, String[] errorCodes, String[] errorMessages) {
        // While detached this returns true, so the reply counts as an error and the caller stops.
        return getActivity() == null || base().showJudgeErrorDialog(result, okCodes, okMessages, errorCodes, errorMessages);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        base().openActivity(cls, bundle);
    }
}
