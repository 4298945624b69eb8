package com.seldato.uaerdc.ui.activity.myintegral;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 我的积分: opened with no extras, it shows its title.
 */
public class ShowMyIntegralActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "我的积分";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
