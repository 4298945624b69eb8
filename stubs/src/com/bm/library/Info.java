// Stand-in for the PhotoView library's Info: where an image is shown on the screen, handed
// along with a clicked image so a viewer could open from that place.
package com.bm.library;

import android.graphics.RectF;
import android.view.View;

public class Info {

    /** The view's rectangle in screen coordinates. */
    public final RectF rect;

    public Info(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect = new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
