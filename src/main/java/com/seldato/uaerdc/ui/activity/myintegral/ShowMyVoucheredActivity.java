package com.seldato.uaerdc.ui.activity.myintegral;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 我的优惠券: opened with no extras, it shows its title.
 */
public class ShowMyVoucheredActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "我的优惠券";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
