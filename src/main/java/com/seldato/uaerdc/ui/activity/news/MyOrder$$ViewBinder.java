/*
 * Connects the MyOrder activity's view fields and its click handler to the inflated layout. bind
 * walks a fixed list of resource ids, finds each view in source, casts it into the matching field
 * of target, and for twelve of the views installs a listener that forwards the click to
 * target.OnClick. unbind sets all twenty-five fields back to null. MyOrder calls bind right after
 * setContentView and unbind in onDestroy, so the fields hold views only between those two calls.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

import space.sye.z.library.RefreshRecyclerView;

/**
 * Writes target's fields directly rather than through setters, so those fields must stay
 * non-private and this class must stay in the same package as MyOrder.
 */
public class MyOrder$$ViewBinder<T extends MyOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. Each findRequiredView fails with an error naming
   * the field, and the method where there is one, when the id is absent from source. A layout that
   * drops any of these ids therefore breaks binding inside onCreate rather than later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'OnClick'");
    // castView casts the found view to the field's declared type, so a layout view of another
    // class fails here instead of at first use.
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // ButterKnife's debouncing listener lets one click through and drops further clicks until the
    // main thread has handled it, so a fast double tap does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to the same OnClick, which tells them apart by p0.getId(),
        // so the clicked view itself has to be passed on.
        target.OnClick(p0);
      }
    });
    // errorTitle and recyclerView are only bound to fields; they get no listener.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The description string names both the field and OnClick so a missing id reports which
    // binding failed.
    view = finder.findRequiredView(source, R.id.seclect_btn, "field 'seclect_btn' and method 'OnClick'");
    target.seclect_btn = finder.castView(view, R.id.seclect_btn, "field 'seclect_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime' and method 'OnClick'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime' and method 'OnClick'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clearBtn, "field 'clearBtn' and method 'OnClick'");
    target.clearBtn = finder.castView(view, R.id.clearBtn, "field 'clearBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'OnClick'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The filter panel container is shown and hidden by seclect_btn in OnClick; it gets no
    // listener of its own.
    view = finder.findRequiredView(source, R.id.secect_layout, "field 'secect_layout'");
    target.secect_layout = finder.castView(view, R.id.secect_layout, "field 'secect_layout'");
    view = finder.findRequiredView(source, R.id.breatfast_btn, "field 'breatfast_btn' and method 'OnClick'");
    target.breatfast_btn = finder.castView(view, R.id.breatfast_btn, "field 'breatfast_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lunch_btn, "field 'lunch_btn' and method 'OnClick'");
    target.lunch_btn = finder.castView(view, R.id.lunch_btn, "field 'lunch_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.super_btn, "field 'super_btn' and method 'OnClick'");
    target.super_btn = finder.castView(view, R.id.super_btn, "field 'super_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The *_bj images are selection markers with no listener; OnClick reads their visibility back
    // as the current filter state.
    view = finder.findRequiredView(source, R.id.breatfast_bj, "field 'breatfast_bj'");
    target.breatfast_bj = finder.castView(view, R.id.breatfast_bj, "field 'breatfast_bj'");
    view = finder.findRequiredView(source, R.id.lunch_bj, "field 'lunch_bj'");
    target.lunch_bj = finder.castView(view, R.id.lunch_bj, "field 'lunch_bj'");
    view = finder.findRequiredView(source, R.id.super_bj, "field 'super_bj'");
    target.super_bj = finder.castView(view, R.id.super_bj, "field 'super_bj'");
    view = finder.findRequiredView(source, R.id.pt_btn, "field 'pt_btn' and method 'OnClick'");
    target.pt_btn = finder.castView(view, R.id.pt_btn, "field 'pt_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.face_btn, "field 'face_btn' and method 'OnClick'");
    target.face_btn = finder.castView(view, R.id.face_btn, "field 'face_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.supermark_btn, "field 'supermark_btn' and method 'OnClick'");
    target.supermark_btn = finder.castView(view, R.id.supermark_btn, "field 'supermark_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pt_bj, "field 'pt_bj'");
    target.pt_bj = finder.castView(view, R.id.pt_bj, "field 'pt_bj'");
    view = finder.findRequiredView(source, R.id.face_bj, "field 'face_bj'");
    target.face_bj = finder.castView(view, R.id.face_bj, "field 'face_bj'");
    view = finder.findRequiredView(source, R.id.supermark_bj, "field 'supermark_bj'");
    target.supermark_bj = finder.castView(view, R.id.supermark_bj, "field 'supermark_bj'");
    // The last four views are containers and a label used for showing or hiding parts of the
    // screen; none receives a listener.
    view = finder.findRequiredView(source, R.id.fenleiLayout, "field 'fenleiLayout'");
    target.fenleiLayout = finder.castView(view, R.id.fenleiLayout, "field 'fenleiLayout'");
    view = finder.findRequiredView(source, R.id.fenleiText, "field 'fenleiText'");
    target.fenleiText = finder.castView(view, R.id.fenleiText, "field 'fenleiText'");
    view = finder.findRequiredView(source, R.id.Datalayout, "field 'Datalayout'");
    target.Datalayout = finder.castView(view, R.id.Datalayout, "field 'Datalayout'");
    view = finder.findRequiredView(source, R.id.Emptylayout, "field 'Emptylayout'");
    target.Emptylayout = finder.castView(view, R.id.Emptylayout, "field 'Emptylayout'");
  }

  /**
   * Clears exactly the fields bind set, in the same order. The listeners attached in bind stay on
   * the views.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any code in MyOrder that touches a view field sees null.
    target.backBtn = null;
    target.errorTitle = null;
    target.recyclerView = null;
    target.seclect_btn = null;
    target.startTime = null;
    target.endTime = null;
    target.clearBtn = null;
    target.sureBtn = null;
    target.secect_layout = null;
    target.breatfast_btn = null;
    target.lunch_btn = null;
    target.super_btn = null;
    target.breatfast_bj = null;
    target.lunch_bj = null;
    target.super_bj = null;
    target.pt_btn = null;
    target.face_btn = null;
    target.supermark_btn = null;
    target.pt_bj = null;
    target.face_bj = null;
    target.supermark_bj = null;
    target.fenleiLayout = null;
    target.fenleiText = null;
    target.Datalayout = null;
    target.Emptylayout = null;
  }
}
