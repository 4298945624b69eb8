/*
 * Connects HomeHallFragment's view fields to an inflated layout and sends clicks on six of those
 * views to the fragment's single onClick method. bind looks up each id as a required view, casts
 * it to the field's type and stores it on the target. unbind later sets all sixteen fields back to
 * null. bind must run before any code reads the fields, and each id must match the field it fills.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class HomeHallFragment$$ViewBinder<T extends HomeHallFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches; for the fragment it is the inflated root view handed
   * to ButterKnife.bind. The one local view is reused for every lookup, so each listener has to be
   * attached right after its own lookup, before the next assignment replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception if the layout lacks the id, and the quoted description
    // names the field in that message; castView then makes the view fit the field's declared type.
    view = finder.findRequiredView(source, R.id.home_root_image, "field 'home_root_image'");
    target.home_root_image = finder.castView(view, R.id.home_root_image, "field 'home_root_image'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap runs onClick once; each of the six clickable views
    // uses this same wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through unchanged, and the fragment's onClick tells the six
        // views apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_head_image, "field 'storeHeadImage'");
    target.storeHeadImage = finder.castView(view, R.id.store_head_image, "field 'storeHeadImage'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.store_notice_tv, "field 'storeNoticeTv'");
    target.storeNoticeTv = finder.castView(view, R.id.store_notice_tv, "field 'storeNoticeTv'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
    target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.collection_btn, "field 'collectionBtn' and method 'onClick'");
    target.collectionBtn = finder.castView(view, R.id.collection_btn, "field 'collectionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Datelayout gets no listener; the date dropdown inside it opens and closes through
    // Seclectdate and the two arrow images.
    view = finder.findRequiredView(source, R.id.Datelayout, "field 'Datelayout'");
    target.Datelayout = finder.castView(view, R.id.Datelayout, "field 'Datelayout'");
    view = finder.findRequiredView(source, R.id.selectimagedown, "field 'selectimagedown' and method 'onClick'");
    target.selectimagedown = finder.castView(view, R.id.selectimagedown, "field 'selectimagedown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.selectimageup, "field 'selectimageup' and method 'onClick'");
    target.selectimageup = finder.castView(view, R.id.selectimageup, "field 'selectimageup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // listDate and Seclectdate get no listener here, because the fragment attaches their item and
    // click handlers itself after bind returns.
    view = finder.findRequiredView(source, R.id.listDate, "field 'listDate'");
    target.listDate = finder.castView(view, R.id.listDate, "field 'listDate'");
    view = finder.findRequiredView(source, R.id.Seclectdate, "field 'Seclectdate'");
    target.Seclectdate = finder.castView(view, R.id.Seclectdate, "field 'Seclectdate'");
    view = finder.findRequiredView(source, R.id.qh_image, "field 'qh_image' and method 'onClick'");
    target.qh_image = finder.castView(view, R.id.qh_image, "field 'qh_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
  }

  /**
   * Runs from ButterKnife.unbind in the fragment's onDestroyView. Nulling the fields drops the
   * references to the destroyed view tree, so any later read of a field sees null.
   */
  @Override public void unbind(T target) {
    target.home_root_image = null;
    target.backBtn = null;
    target.storeHeadImage = null;
    target.storeNameTv = null;
    target.storeNoticeTv = null;
    target.tabTitle = null;
    target.viewPager = null;
    target.collectionBtn = null;
    target.searchBtn = null;
    target.Datelayout = null;
    target.selectimagedown = null;
    target.selectimageup = null;
    target.listDate = null;
    target.Seclectdate = null;
    target.qh_image = null;
    target.actionBar = null;
  }
}
