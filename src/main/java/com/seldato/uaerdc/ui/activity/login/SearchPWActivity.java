package com.seldato.uaerdc.ui.activity.login;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 找回密码: opened from the login screen with nothing to show.
 */
public class SearchPWActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "找回密码";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
