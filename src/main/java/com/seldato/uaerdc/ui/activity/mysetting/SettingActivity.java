package com.seldato.uaerdc.ui.activity.mysetting;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 设置: opened with no extras, it shows its title.
 */
public class SettingActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "设置";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
