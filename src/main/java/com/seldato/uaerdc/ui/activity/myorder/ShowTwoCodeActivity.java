package com.seldato.uaerdc.ui.activity.myorder;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 我的二维码: opened with no extras, it shows its title.
 */
public class ShowTwoCodeActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "我的二维码";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
