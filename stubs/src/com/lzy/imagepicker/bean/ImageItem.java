// Stand-in for the lzy ImagePicker library's ImageItem: one picture chosen in the picker.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** The picture's file path on the device. */
    public String path;
}
