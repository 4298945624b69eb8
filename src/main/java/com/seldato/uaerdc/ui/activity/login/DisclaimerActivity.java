package com.seldato.uaerdc.ui.activity.login;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 用户使用许可: opened from the registration screen with nothing to show.
 */
public class DisclaimerActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "用户使用许可";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
