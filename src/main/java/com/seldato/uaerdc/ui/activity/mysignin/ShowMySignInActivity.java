/*
 * Shows "位置：" followed by the address of the "location" extra, or "未知" when the extra is missing
 * or isStringNull flags its address.
 */
package com.seldato.uaerdc.ui.activity.mysignin;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * 每日签到: shows the location it was opened with ("location").
 */
public class ShowMySignInActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "每日签到";
    }

    @Override
    protected String describe(Bundle extras) {
        // A missing extra reads as null, which the next line handles.
        LocationInfo location = (LocationInfo) extras.getSerializable("location");
        return "位置：" + (location == null || isStringNull(location.getAddress()) ? "未知" : location.getAddress());
    }
}
