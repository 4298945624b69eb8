/*
 * Turns the "look" extra into up to three lines: the name, "¥" with the price from
 * CommonUtil.showPrice, and the info text when there is any. With no extra the body stays empty.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.GroupInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;

/**
 * A group buy's details: shows the group buy it was opened with ("look").
 */
public class LookGroupActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "团购详情";
    }

    @Override
    protected String describe(Bundle extras) {
        GroupInfo.GroupBuy groupBuy = (GroupInfo.GroupBuy) extras.getSerializable("look");
        if (groupBuy == null) {
            return "";
        }
        // The info line and its line break are added only when isStringNull does not flag the
        // info.
        return groupBuy.getName() + "\n¥" + CommonUtil.showPrice(groupBuy.getPrice())
                + (isStringNull(groupBuy.getInfo()) ? "" : "\n" + groupBuy.getInfo());
    }
}
