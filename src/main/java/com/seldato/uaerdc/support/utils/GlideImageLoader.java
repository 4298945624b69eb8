package com.seldato.uaerdc.support.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/** Shows pictures with Glide for the goods banner and for the head-picture picker's grid. */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    /** A banner image: a URL, a file or a resource id, as the banner was given it. */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /** A picture file of the device, scaled to the grid cell. */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}
