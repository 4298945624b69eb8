/*
 * Collects a new name in a title-less dialog built from dialog_update_user_name: the cancel button
 * only closes it, while the submit button closes it and then passes the edit field's trimmed text
 * to whatever listener was last set.
 */
package com.seldato.uaerdc.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.seldato.uaerdc.R;

/**
 * A dialog asking for a new user name; "确定" hands the name to the listener and closes it.
 */
public class UpdateUserNameDialog extends Dialog {

    public interface OnSubmitListener {
        void onSubmitListener(String name);
    }

    /**
     * Stays null until setOnSubmitListener is called; until then submit just closes the dialog.
     */
    private OnSubmitListener onSubmitListener;

    public UpdateUserNameDialog(Context context) {
        super(context);
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_user_name);
        final EditText nameEdit = (EditText) findViewById(R.id.name_edit);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSubmitListener != null) {
                    // Trimming turns "  abc " into "abc"; blank input still reaches the listener,
                    // as "".
                    onSubmitListener.onSubmitListener(nameEdit.getText().toString().trim());
                }
            }
        });
    }
}
