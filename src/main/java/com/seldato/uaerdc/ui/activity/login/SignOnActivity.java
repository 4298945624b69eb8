package com.seldato.uaerdc.ui.activity.login;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 注册: the step after the SMS code check; shows the checked phone ("phone").
 */
public class SignOnActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "注册";
    }

    @Override
    protected String describe(Bundle extras) {
        return "手机号：" + extras.getString("phone", "");
    }
}
