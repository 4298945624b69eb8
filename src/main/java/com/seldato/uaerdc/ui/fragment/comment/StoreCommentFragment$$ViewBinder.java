/*
 * Finds the error title, the refresh list and the write-comment button in the given source by id,
 * assigns them to the fragment's fields, and sets those fields back to null on unbind.
 */
package com.seldato.uaerdc.ui.fragment.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;

import space.sye.z.library.RefreshRecyclerView;

public class StoreCommentFragment$$ViewBinder<T extends StoreCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field text
    // names the missing binding in that failure.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = (TextView) finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RefreshRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.write_comment_btn, "field 'writeComment'");
    // The write-comment button is only used for click handling, so it is stored as a plain View
    // without a cast.
    target.writeComment = view;
  }

  @Override
  public void unbind(T target) {
    // After unbind, the delayed runnables and network callbacks in the fragment see null here,
    // which is why they check or catch around these fields.
    target.errorTitle = null;
    target.recyclerView = null;
    target.writeComment = null;
  }
}
