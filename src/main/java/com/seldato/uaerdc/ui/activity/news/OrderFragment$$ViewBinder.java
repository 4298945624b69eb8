/*
 * Connects the views of an inflated OrderFragment layout to the fragment's fields by resource id.
 * It also wires the submit button and the bottom bar to the fragment's one onClick handler. bind
 * must run before the fragment touches any of these fields, and unbind clears them again when the
 * view goes away.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every field here is non-null once bind returns; castView then narrows the View to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.menu_recyclerView, "field 'menuRecyclerView'");
    target.menuRecyclerView = finder.castView(view, R.id.menu_recyclerView, "field 'menuRecyclerView'");
    view = finder.findRequiredView(source, R.id.dishes_recyclerView, "field 'dishesRecyclerView'");
    target.dishesRecyclerView = finder.castView(view, R.id.dishes_recyclerView, "field 'dishesRecyclerView'");
    view = finder.findRequiredView(source, R.id.select_all_price_tv, "field 'selectAllPriceTv'");
    target.selectAllPriceTv = finder.castView(view, R.id.select_all_price_tv, "field 'selectAllPriceTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // Both clickable views share target.onClick, which tells them apart by view id; the debouncing
    // listener drops rapid repeat taps instead of delivering each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_bar_btn, "field 'bottomBarBtn' and method 'onClick'");
    target.bottomBarBtn = finder.castView(view, R.id.bottom_bar_btn, "field 'bottomBarBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopping_car, "field 'shoppingCar'");
    target.shoppingCar = finder.castView(view, R.id.shopping_car, "field 'shoppingCar'");
    view = finder.findRequiredView(source, R.id.select_number_tv, "field 'selectNumberTv'");
    target.selectNumberTv = finder.castView(view, R.id.select_number_tv, "field 'selectNumberTv'");
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
  }

  @Override public void unbind(T target) {
    // Nulling the references lets the destroyed view hierarchy be collected while the fragment
    // instance lives on.
    target.menuRecyclerView = null;
    target.dishesRecyclerView = null;
    target.selectAllPriceTv = null;
    target.submitBtn = null;
    target.bottomBarBtn = null;
    target.shoppingCar = null;
    target.selectNumberTv = null;
    target.errorTitle = null;
  }
}
