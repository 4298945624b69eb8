package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.StoreInfo;

/**
 * The route to a store: shows the store it was opened with ("store").
 */
public class RoutePlanActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "路线";
    }

    @Override
    protected String describe(Bundle extras) {
        StoreInfo.BusinessUser store = (StoreInfo.BusinessUser) extras.getSerializable("store");
        if (store == null) {
            return "";
        }
        return "商家：" + store.getName() + "\n地址：" + (isStringNull(store.getAddress()) ? "" : store.getAddress());
    }
}
