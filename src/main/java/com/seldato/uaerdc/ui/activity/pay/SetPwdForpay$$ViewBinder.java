/*
 * Binds SetPwdForpay's five view fields to views in source by id and routes its taps. back_btn and
 * sure each get a debouncing click listener that calls target.OnClick, which tells them apart by
 * view id. text_ms, password and text_toSure are only assigned. unbind clears all five fields so
 * the activity drops its view references.
 */
package com.seldato.uaerdc.ui.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class SetPwdForpay$$ViewBinder<T extends SetPwdForpay> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'OnClick'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_ms, "field 'text_ms'");
    target.text_ms = finder.castView(view, R.id.text_ms, "field 'text_ms'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    // sure is bound as a LinearLayout, so a tap anywhere in that row reaches OnClick. castView
    // checks that the found view fits the field type.
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'OnClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_toSure, "field 'text_toSure'");
    target.text_toSure = finder.castView(view, R.id.text_toSure, "field 'text_toSure'");
  }

  @Override
  public void unbind(T target) {
    target.back_btn = null;
    target.text_ms = null;
    target.password = null;
    target.sure = null;
    target.text_toSure = null;
  }
}
