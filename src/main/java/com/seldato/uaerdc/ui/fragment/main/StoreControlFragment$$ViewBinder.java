/*
 * Connects a StoreControlFragment to its inflated layout. bind looks up each view by resource id,
 * casts it into the matching field of the target, and gives most views a debouncing listener that
 * forwards the click to target.onClick. Four views get no listener: errorTitle, refreshHeadFrame,
 * contentSv and OrderYUE. unbind then nulls the same fields. ButterKnife.bind and
 * ButterKnife.unbind on the fragment drive the two methods, so bind must run on the inflated view
 * before any field is read, and unbind only after the view hierarchy is gone.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Typed on subclasses of StoreControlFragment, so the same binder fills the fields a subclass
 * inherits.
 */
public class StoreControlFragment$$ViewBinder<T extends StoreControlFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, and finder resolves every id against it.
   * Each findRequiredView throws if the id is not in the layout, and its string names the field
   * (and method) in that error. A layout edit that drops an id therefore fails here at bind time,
   * not later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each listener captures target rather than view, so
    // reassigning view does not change where earlier clicks are delivered.
    View view;
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    // castView casts to the declared field type. If the layout uses a different widget class for
    // this id, it throws with the field name in the message.
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.refresh_head_frame, "field 'refreshHeadFrame'");
    target.refreshHeadFrame = finder.castView(view, R.id.refresh_head_frame, "field 'refreshHeadFrame'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentSv'");
    target.contentSv = finder.castView(view, R.id.content, "field 'contentSv'");
    // From here most lookups also wire a click, so the description names both the field and
    // onClick, and a missing id reports both bindings.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onClick'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    // Every listener calls the same target.onClick, which tells views apart by id.
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them, so two rapid taps deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself; onClick switches on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onClick'");
    target.loginTv = finder.castView(view, R.id.login_tv, "field 'loginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'onClick'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_vouchered_number_tv, "field 'myVoucheredNumberTv' and method 'onClick'");
    target.myVoucheredNumberTv = finder.castView(view, R.id.my_vouchered_number_tv, "field 'myVoucheredNumberTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_numerical_number_tv, "field 'myNumericalNumberTv' and method 'onClick'");
    target.myNumericalNumberTv = finder.castView(view, R.id.my_numerical_number_tv, "field 'myNumericalNumberTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onClick'");
    target.signBtn = finder.castView(view, R.id.sign_btn, "field 'signBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_order_btn, "field 'myOrderBtn' and method 'onClick'");
    target.myOrderBtn = finder.castView(view, R.id.my_order_btn, "field 'myOrderBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_save_btn, "field 'mySaveBtn' and method 'onClick'");
    target.mySaveBtn = finder.castView(view, R.id.my_save_btn, "field 'mySaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_numerical_btn, "field 'myNumericalBtn' and method 'onClick'");
    target.myNumericalBtn = finder.castView(view, R.id.my_numerical_btn, "field 'myNumericalBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_address_btn, "field 'myAddressBtn' and method 'onClick'");
    target.myAddressBtn = finder.castView(view, R.id.my_address_btn, "field 'myAddressBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_message_btn, "field 'myMessageBtn' and method 'onClick'");
    target.myMessageBtn = finder.castView(view, R.id.my_message_btn, "field 'myMessageBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_service_btn, "field 'myServiceBtn' and method 'onClick'");
    target.myServiceBtn = finder.castView(view, R.id.my_service_btn, "field 'myServiceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_setting_btn, "field 'mySettingBtn' and method 'onClick'");
    target.mySettingBtn = finder.castView(view, R.id.my_setting_btn, "field 'mySettingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myAccount_Order, "field 'myAccount_Order' and method 'onClick'");
    target.myAccount_Order = finder.castView(view, R.id.myAccount_Order, "field 'myAccount_Order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notionLayout, "field 'notionLayout' and method 'onClick'");
    target.notionLayout = finder.castView(view, R.id.notionLayout, "field 'notionLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.adressLayout, "field 'adressLayout' and method 'onClick'");
    target.adressLayout = finder.castView(view, R.id.adressLayout, "field 'adressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // OrderYUE is bound as a field only, with no listener, which matches its absence from the
    // onClick id list.
    view = finder.findRequiredView(source, R.id.OrderYUE, "field 'OrderYUE'");
    target.OrderYUE = finder.castView(view, R.id.OrderYUE, "field 'OrderYUE'");
    // Like the rows above, TwoCodeImage is both stored and wired to onClick.
    view = finder.findRequiredView(source, R.id.TwoCodeImage, "field 'TwoCodeImage' and method 'onClick'");
    target.TwoCodeImage = finder.castView(view, R.id.TwoCodeImage, "field 'TwoCodeImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myAccount_shitang, "field 'myAccount_shitang' and method 'onClick'");
    target.myAccount_shitang = finder.castView(view, R.id.myAccount_shitang, "field 'myAccount_shitang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payLayout, "field 'payLayout' and method 'onClick'");
    target.payLayout = finder.castView(view, R.id.payLayout, "field 'payLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind set. Listeners stay on the views, but those views are dropped
   * with the hierarchy. Any field added to bind must be nulled here too, or the fragment keeps the
   * old view tree reachable after onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.errorTitle = null;
    target.refreshHeadFrame = null;
    target.contentSv = null;
    target.userHead = null;
    target.loginTv = null;
    target.nameTv = null;
    target.myVoucheredNumberTv = null;
    target.myNumericalNumberTv = null;
    target.signBtn = null;
    target.myOrderBtn = null;
    target.mySaveBtn = null;
    target.myNumericalBtn = null;
    target.myAddressBtn = null;
    target.myMessageBtn = null;
    target.myServiceBtn = null;
    target.mySettingBtn = null;
    target.myAccount_Order = null;
    target.notionLayout = null;
    target.adressLayout = null;
    target.OrderYUE = null;
    target.TwoCodeImage = null;
    target.myAccount_shitang = null;
    target.payLayout = null;
  }
}
