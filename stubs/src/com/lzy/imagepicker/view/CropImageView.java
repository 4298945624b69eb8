// Stand-in for the lzy ImagePicker library's CropImageView: only its Style (the crop frame's shape)
// is used, as an ImagePicker setting; this picker returns the chosen picture without cropping.
package com.lzy.imagepicker.view;

public final class CropImageView {

    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
