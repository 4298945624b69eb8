/*
 * Connects the error title, tab strip and pager of a VideoFragment's layout to its fields by
 * resource id, and clears them on unbind. Each lookup uses findRequiredView, so a missing id fails
 * the bind with a message naming the field. castView then converts the found view to the field's
 * declared type.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.MyViewPage;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
    target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Nulls all three fields, so the fragment keeps no views after ButterKnife.unbind runs in
   * onDestroyView. Callbacks that arrive later see null fields.
   */
  @Override
  public void unbind(T target) {
    target.errorTitle = null;
    target.tabTitle = null;
    target.viewPager = null;
  }
}
