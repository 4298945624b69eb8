/*
 * Generated ButterKnife binder for ShowMyMessageActivity. bind finds each annotated view in
 * source, casts it into the matching activity field, and sends clicks on the back and clear
 * buttons to the activity's onClick. unbind sets the same five fields back to null.
 */
package com.seldato.uaerdc.ui.activity.mymessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

import space.sye.z.library.RefreshRecyclerView;

public class ShowMyMessageActivity$$ViewBinder<T extends com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call is given the quoted field description, which ButterKnife uses in
   * its error when the id is missing from the layout. Both click listeners are debounced, so a
   * quick double tap produces a single onClick.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Emptylayout, "field 'Emptylayout'");
    target.Emptylayout = finder.castView(view, R.id.Emptylayout, "field 'Emptylayout'");
  }

  /**
   * Drops the activity's view references. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.errorTitle = null;
    target.recyclerView = null;
    target.clearBtn = null;
    target.Emptylayout = null;
  }
}
