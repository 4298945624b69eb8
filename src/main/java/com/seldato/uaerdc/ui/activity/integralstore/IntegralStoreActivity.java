package com.seldato.uaerdc.ui.activity.integralstore;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 积分兑换: shows the points it was opened with ("integral").
 */
public class IntegralStoreActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "积分兑换";
    }

    @Override
    protected String describe(Bundle extras) {
        return "可用积分：" + extras.getInt("integral");
    }
}
