package com.melmezo.mypwdinputlibrary;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows the pay-password panel in a dialog at the bottom of the screen and reports to the
 * listener when the user closes it, asks for a forgotten password or has typed six digits.
 */
public class MyInputPwdUtil {

    private final MyInputDialogBuilder builder;
    private final InputPwdView inputPwdView;
    private Dialog dialog;

    public MyInputPwdUtil(Context context) {
        inputPwdView = new InputPwdView(context);
        builder = new MyInputDialogBuilder(context).setView(inputPwdView);
    }

    public MyInputDialogBuilder getMyInputDialogBuilder() {
        return builder;
    }

    public void setListener(InputPwdView.InputPwdListener listener) {
        inputPwdView.setListener(listener);
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        inputPwdView.clear();
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
