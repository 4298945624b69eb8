// Stand-in for the lzy ImagePicker library's ImageLoader: the app's part that shows one picture
// file of the device in the picker's grid, at the given size.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
