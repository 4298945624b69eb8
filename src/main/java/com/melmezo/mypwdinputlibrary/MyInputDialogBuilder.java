package com.melmezo.mypwdinputlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Builds the bottom dialog that holds the pay-password panel; the caller may choose its window
 * animation.
 */
public class MyInputDialogBuilder {

    private final Context context;
    private View view;
    private int animStyle;

    public MyInputDialogBuilder(Context context) {
        this.context = context;
    }

    public MyInputDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    /** The window animation style of the dialog (0 = the theme's). */
    public MyInputDialogBuilder setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context, R.style.myinputpwd_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
        }
        return dialog;
    }
}
