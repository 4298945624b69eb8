package com.seldato.uaerdc.support.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the app's lists: rows fade in and out and slide to their new places.
 */
public class RecyclerViewItemAnimator extends DefaultItemAnimator {
}
