/*
 * Reads the "image" extra as a String and hands it, with the layout's ImageView, to ShowImageUtil
 * to load; the image view then serves as the close control.
 */
package com.seldato.uaerdc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.ShowImageUtil;

/**
 * Shows the picture whose address comes in the "image" extra at full size; a tap closes it.
 */
public class ShowImageActivity extends BaseActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        imageView = (ImageView) findViewById(R.id.image_view);
        // Without the extra this is null, and it is passed on unchecked.
        String image = (String) getIntent().getSerializableExtra("image");
        ShowImageUtil.showImage(this, image, imageView);
        // The listener sits on the image view itself, so only touches on that view finish the
        // activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
