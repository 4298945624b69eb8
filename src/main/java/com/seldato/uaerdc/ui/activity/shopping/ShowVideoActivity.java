/*
 * Hosts the video-square fragment under a back button and, when a "store" extra with a name is
 * passed, shows that name as the title.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.ui.fragment.main.VideoFragment;

/**
 * The video square: hosts VideoFragment; the title names the store it was opened for ("store").
 */
public class ShowVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StoreInfo.BusinessUser store = (StoreInfo.BusinessUser) getIntent().getSerializableExtra("store");
        // A missing store or an empty name leaves the layout's own title in place.
        if (store != null && !isStringNull(store.getName())) {
            ((TextView) findViewById(R.id.title_tv)).setText(store.getName());
        }
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the one already added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new VideoFragment()).commit();
        }
    }
}
