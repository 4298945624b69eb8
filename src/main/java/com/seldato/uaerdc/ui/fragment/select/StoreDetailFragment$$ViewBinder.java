/*
 * Copies three views from an inflated layout into a StoreDetailFragment's fields on bind, and sets
 * those fields back to null on unbind, so the fragment holds no view references once its view is
 * gone.
 */
package com.seldato.uaerdc.ui.fragment.select;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;

import space.sye.z.library.RefreshRecyclerView;

public class StoreDetailFragment$$ViewBinder<T extends StoreDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source, so
    // each of these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.<TextView>castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<RefreshRecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.write_comment_btn, "field 'wirteComment'");
    target.wirteComment = finder.<LinearLayout>castView(view, R.id.write_comment_btn, "field 'wirteComment'");
  }

  @Override public void unbind(T target) {
    target.errorTitle = null;
    target.recyclerView = null;
    target.wirteComment = null;
  }
}
