/*
 * Connects the collection fragment's error label and refreshable list to its fields through
 * ButterKnife. bind looks up and casts both required views from the source, and unbind sets both
 * fields back to null, so code running after unbind sees null.
 */
package com.seldato.uaerdc.ui.fragment.mycollection;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;

public class CollectionGroupFragment$$ViewBinder<T extends CollectionGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.errorTitle = null;
    target.recyclerView = null;
  }
}
