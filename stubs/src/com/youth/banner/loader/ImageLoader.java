// Stand-in for the youth Banner library's ImageLoader: the app's part that puts one banner image
// (a URL, file, resource id ... as the app passes it to Banner.setImages) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
