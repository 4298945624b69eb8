package com.seldato.uaerdc;

import android.view.View;

/** A page whose list scrolls under a header: it names the view that scrolls. */
public abstract class HeaderViewPagerFragment extends BaseFragment {
    public abstract View getScrollableView();
}
