/*
 * Shows the collection layout with a back button that finishes the screen, and puts a
 * CollectionGroupFragment into content_layout on first creation.
 */
package com.seldato.uaerdc.ui.activity.mycollection;

import android.os.Bundle;
import android.view.View;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.ui.fragment.mycollection.CollectionGroupFragment;

/**
 * My collection: hosts the collected group buys (CollectionGroupFragment).
 */
public class ShowMyCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_my_collection);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the earlier fragment, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, CollectionGroupFragment.newInstance()).commit();
        }
    }
}
