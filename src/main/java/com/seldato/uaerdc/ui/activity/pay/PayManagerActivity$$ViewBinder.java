/*
 * Binds PayManagerActivity's view fields to the layout and routes its clicks. bind finds each
 * required view in source by resource id, casts it into the matching field on target, and gives
 * back_btn and payLayout a debouncing click listener that forwards to target.OnClick. unbind nulls
 * the same four fields, so the activity stops holding those views.
 */
package com.seldato.uaerdc.ui.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;
import com.kyleduo.switchbutton.SwitchButton;

public class PayManagerActivity$$ViewBinder<T extends PayManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the description string, when the id is absent from source.
    // Each id here must therefore exist in the bound layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'OnClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payLayout, "field 'payLayout' and method 'OnClick'");
    target.payLayout = finder.castView(view, R.id.payLayout, "field 'payLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.PayAvaioLayout, "field 'PayAvaioLayout'");
    target.PayAvaioLayout = finder.castView(view, R.id.PayAvaioLayout, "field 'PayAvaioLayout'");
    view = finder.findRequiredView(source, R.id.switchButton, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.switchButton, "field 'switchButton'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.payLayout = null;
    target.PayAvaioLayout = null;
    target.switchButton = null;
  }
}
