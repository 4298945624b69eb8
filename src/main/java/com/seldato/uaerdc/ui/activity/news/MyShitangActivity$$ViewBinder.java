/*
 * Butter Knife binder that looks up back_btn and xRecyclerview in the layout, casts them into the
 * activity's fields and routes back-button clicks through a debouncing listener to OnClick; unbind
 * sets both fields back to null.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class MyShitangActivity$$ViewBinder<T extends MyShitangActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'OnClick'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xRecyclerview, "field 'xRecyclerview'");
    target.xRecyclerview = finder.castView(view, R.id.xRecyclerview, "field 'xRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.back_btn = null;
    target.xRecyclerview = null;
  }
}
