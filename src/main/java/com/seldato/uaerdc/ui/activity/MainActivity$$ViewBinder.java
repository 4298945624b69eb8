/*
 * Looks up the viewPager and alphaIndicator views by ID in the given source and assigns them to a
 * MainActivity's fields, and unbind clears the same two fields.
 */
package com.seldato.uaerdc.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.listener.AlphaIndicator;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a missing ID fails the lookup, and the quoted field description
   * appears in ButterKnife's error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.alphaIndicator, "field 'alphaIndicator'");
    target.alphaIndicator = finder.castView(view, R.id.alphaIndicator, "field 'alphaIndicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.alphaIndicator = null;
  }
}
