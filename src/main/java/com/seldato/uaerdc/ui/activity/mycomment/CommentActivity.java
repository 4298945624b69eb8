package com.seldato.uaerdc.ui.activity.mycomment;

import android.os.Bundle;

import com.seldato.uaerdc.ui.activity.shopping.PlainScreenActivity;

/**
 * The comments screen of the home page's menu; it is opened with no extras.
 */
public class CommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "评价";
    }

    @Override
    protected String describe(Bundle extras) {
        return "";
    }
}
