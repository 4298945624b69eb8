package com.seldato.uaerdc.ui.activity.myservice;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 我的服务: opened with no extras, it shows its title.
 */
public class ShowMyServiceActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "我的服务";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
