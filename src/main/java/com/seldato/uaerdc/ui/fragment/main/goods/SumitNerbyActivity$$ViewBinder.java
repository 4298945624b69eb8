/*
 * Connects SumitNerbyActivity's fields to views in its inflated layout, and clears them again, as
 * ButterKnife's binder for that activity. bind looks up each id in source and casts the view into
 * the matching field. For the back button, the submit button and the address row it also installs
 * a click listener that forwards to target.OnClick. unbind sets all eight fields back to null.
 */
package com.seldato.uaerdc.ui.fragment.main.goods;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class SumitNerbyActivity$$ViewBinder<T extends SumitNerbyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'OnClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.remark_tv, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'payTv'");
    target.payTv = finder.castView(view, R.id.pay_tv, "field 'payTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'OnClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.AddressLayout, "field 'AddressLayout' and method 'OnClick'");
    target.AddressLayout = finder.castView(view, R.id.AddressLayout, "field 'AddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addressxq, "field 'addressxq'");
    target.addressxq = finder.castView(view, R.id.addressxq, "field 'addressxq'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on the views.
    target.backBtn = null;
    target.recyclerView = null;
    target.remarkTv = null;
    target.payTv = null;
    target.submitBtn = null;
    target.AddressLayout = null;
    target.addressxq = null;
    target.rl = null;
  }
}
