/*
 * Fills the restaurant screen's body with "位置：" and the "locationInfo" address, or "未知" when none
 * is given.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.LocationInfo;

/**
 * 附近的餐厅: shows the location it was opened with ("locationInfo").
 */
public class RestaurantActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "餐厅";
    }

    @Override
    protected String describe(Bundle extras) {
        // A missing extra, or one under another key, reads as null here, and the next line turns
        // that into "未知".
        LocationInfo locationInfo = (LocationInfo) extras.getSerializable("locationInfo");
        return "位置：" + (locationInfo == null || isStringNull(locationInfo.getAddress()) ? "未知" : locationInfo.getAddress());
    }
}
