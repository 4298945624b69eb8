package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;

/**
 * A screen that only shows its title and what its extras carry, with a back button.
 */
public abstract class PlainScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_home);
        ((TextView) findViewById(R.id.title_tv)).setText(getScreenTitle());
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.content_tv)).setText(describe(extras == null ? new Bundle() : extras));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract String getScreenTitle();

    /** The text shown for the extras the screen was opened with. */
    protected abstract String describe(Bundle extras);
}
