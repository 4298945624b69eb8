/*
 * Binds the activity's back button and refreshable list to its fields by view id, using required
 * lookups that throw when a view is missing from the layout. Back-button taps go through a
 * debouncing listener to the activity's onClick, and unbind clears both fields.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

import space.sye.z.library.RefreshRecyclerView;

public class LookDishesActivity$$ViewBinder<T extends LookDishesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same back_btn view fills the backBtn field and takes the click listener, so both
    // bindings must stay on one id.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.recyclerView = null;
  }
}
