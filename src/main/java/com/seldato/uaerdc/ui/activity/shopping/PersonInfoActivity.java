package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

/**
 * 收货地址: opened with no extras, it shows its title.
 */
public class PersonInfoActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "收货地址";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
