package com.seldato.uaerdc.ui.activity.mycomment;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * The "write a comment" screen of a store; it is opened with the store in the "busInfo" extra.
 */
public class CommentStoreActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "评价商家";
    }

    @Override
    protected String describe(Bundle extras) {
        StoreInfo.BusinessUser busInfo = (StoreInfo.BusinessUser) extras.getSerializable("busInfo");
        return busInfo == null || isStringNull(busInfo.getName()) ? "" : busInfo.getName();
    }
}
