/*
 * Builds the confirm screen's text: the group buy's name and price on two lines, then a "商家：" line
 * with the store name. Each part is dropped when its extra is missing.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.GroupInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;

/**
 * Buying a group buy: shows the group buy ("goup") and its store ("busInfo").
 */
public class ConfirmGroupActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "确认团购";
    }

    @Override
    protected String describe(Bundle extras) {
        // The key is spelled "goup", so callers must use that spelling.
        GroupInfo.GroupBuy groupBuy = (GroupInfo.GroupBuy) extras.getSerializable("goup");
        StoreInfo.BusinessUser busInfo = (StoreInfo.BusinessUser) extras.getSerializable("busInfo");
        StringBuilder text = new StringBuilder();
        if (groupBuy != null) {
            text.append(groupBuy.getName()).append("\n¥").append(CommonUtil.showPrice(groupBuy.getPrice()));
        }
        // With no group buy the text starts with a line break; with neither extra it is empty.
        if (busInfo != null) {
            text.append("\n商家：").append(busInfo.getName());
        }
        return text.toString();
    }
}
