/*
 * Connects the views of the seat-booking screen to fields of its target activity and sends their
 * clicks back to it. bind looks up ten views by id in source and stores each in the matching
 * target field. For the five views whose description names a method, it also attaches a click
 * listener that calls target.Onclick. unbind sets the same ten fields back to null, so those
 * fields must not be read after it runs.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class Zuoweiyd$$ViewBinder<T extends com.seldato.uaerdc.ui.activity.news.Zuoweiyd> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from source, and the quoted text names the field, and
   * the method if any, in that error. The local view is reused for every lookup, so each listener
   * has to be set before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'Onclick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // ButterKnife's debouncing listener ignores clicks that follow one just handled until it
    // re-enables itself. Onclick then tells the five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TimeImage, "field 'TimeImage' and method 'Onclick'");
    target.TimeImage = finder.castView(view, R.id.TimeImage, "field 'TimeImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TimeImage1, "field 'TimeImage1' and method 'Onclick'");
    target.TimeImage1 = finder.castView(view, R.id.TimeImage1, "field 'TimeImage1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // seatView, xRecyclerview, DateLayout, yongcanTime and zwxq are only stored, with no listener.
    // DateLayout and dateLayout are separate ids that differ only in case.
    view = finder.findRequiredView(source, R.id.seatView, "field 'seatTableView'");
    target.seatTableView = finder.castView(view, R.id.seatView, "field 'seatTableView'");
    view = finder.findRequiredView(source, R.id.xRecyclerview, "field 'xRecyclerview'");
    target.xRecyclerview = finder.castView(view, R.id.xRecyclerview, "field 'xRecyclerview'");
    view = finder.findRequiredView(source, R.id.DateLayout, "field 'DateLayout'");
    target.DateLayout = finder.castView(view, R.id.DateLayout, "field 'DateLayout'");
    view = finder.findRequiredView(source, R.id.yongcanTime, "field 'yongcanTime'");
    target.yongcanTime = finder.castView(view, R.id.yongcanTime, "field 'yongcanTime'");
    view = finder.findRequiredView(source, R.id.zwxq, "field 'zwxq'");
    target.zwxq = finder.castView(view, R.id.zwxq, "field 'zwxq'");
    view = finder.findRequiredView(source, R.id.sure_date, "field 'sure_date' and method 'Onclick'");
    target.sure_date = finder.castView(view, R.id.sure_date, "field 'sure_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dateLayout, "field 'dateLayout' and method 'Onclick'");
    target.dateLayout = finder.castView(view, R.id.dateLayout, "field 'dateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.TimeImage = null;
    target.TimeImage1 = null;
    target.seatTableView = null;
    target.xRecyclerview = null;
    target.DateLayout = null;
    target.yongcanTime = null;
    target.zwxq = null;
    target.sure_date = null;
    target.dateLayout = null;
  }
}
