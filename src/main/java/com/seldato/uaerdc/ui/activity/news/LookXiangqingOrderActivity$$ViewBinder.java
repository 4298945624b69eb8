/*
 * Connects the order-detail screen's layout to LookXiangqingOrderActivity by looking up each view
 * by resource id, casting it to the field's declared type and storing it in that field. bind runs
 * once while the activity sets up its layout, before any code reads the fields. It also routes
 * clicks on the back, again, quit and pay views to the activity's onClick. unbind later clears
 * every field that bind set, so the activity keeps no references to its views.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyachi.stepview.HorizontalStepView;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.MyRecyclerView;

/**
 * The type parameter lets the same binder serve LookXiangqingOrderActivity and any subclass,
 * because every write goes through fields that the subclass inherits.
 */
public class LookXiangqingOrderActivity$$ViewBinder<T extends com.seldato.uaerdc.ui.activity.news.LookXiangqingOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes bind fail with the
   * description string passed alongside it, and no later fields get assigned. The local view is
   * reused, so a listener always attaches to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the onClick method, so a failed lookup points at
    // both bindings that depend on this id.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    // castView checks the found view against the field type, ImageView here, so a layout element
    // of another class fails now rather than at first use.
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops a second tap that lands before the first one has been
    // dispatched, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The listener passes the tapped view along, and onClick uses its id to decide what to do.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_status_tv, "field 'orderStatusTv'");
    target.orderStatusTv = finder.castView(view, R.id.order_status_tv, "field 'orderStatusTv'");
    view = finder.findRequiredView(source, R.id.stepview, "field 'stepview'");
    target.stepview = finder.castView(view, R.id.stepview, "field 'stepview'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_lv, "field 'dishesLv'");
    target.dishesLv = finder.castView(view, R.id.dishes_lv, "field 'dishesLv'");
    view = finder.findRequiredView(source, R.id.vouchered_price_tv, "field 'voucheredPriceTv'");
    target.voucheredPriceTv = finder.castView(view, R.id.vouchered_price_tv, "field 'voucheredPriceTv'");
    // Same click routing as the back button. onClick has no case for this id, so a tap reaches
    // only its default branch.
    view = finder.findRequiredView(source, R.id.again_btn, "field 'againBtn' and method 'onClick'");
    target.againBtn = finder.castView(view, R.id.again_btn, "field 'againBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.select_dishes_root, "field 'selectDishesRoot'");
    target.selectDishesRoot = finder.castView(view, R.id.select_dishes_root, "field 'selectDishesRoot'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.table_tv, "field 'tableTv'");
    target.tableTv = finder.castView(view, R.id.table_tv, "field 'tableTv'");
    view = finder.findRequiredView(source, R.id.store_head_image, "field 'storeHeadImage'");
    target.storeHeadImage = finder.castView(view, R.id.store_head_image, "field 'storeHeadImage'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.order_code_tv, "field 'orderCodeTv'");
    target.orderCodeTv = finder.castView(view, R.id.order_code_tv, "field 'orderCodeTv'");
    view = finder.findRequiredView(source, R.id.create_time_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.create_time_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.payment_type_tv, "field 'paymentTypeTv'");
    target.paymentTypeTv = finder.castView(view, R.id.payment_type_tv, "field 'paymentTypeTv'");
    view = finder.findRequiredView(source, R.id.payment_status_tv, "field 'paymentStatusTv'");
    target.paymentStatusTv = finder.castView(view, R.id.payment_status_tv, "field 'paymentStatusTv'");
    view = finder.findRequiredView(source, R.id.reason_tv, "field 'reasonTv'");
    target.reasonTv = finder.castView(view, R.id.reason_tv, "field 'reasonTv'");
    view = finder.findRequiredView(source, R.id.reason_ll, "field 'reasonLl'");
    target.reasonLl = finder.castView(view, R.id.reason_ll, "field 'reasonLl'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.order_type_tv, "field 'orderTypeTv'");
    target.orderTypeTv = finder.castView(view, R.id.order_type_tv, "field 'orderTypeTv'");
    // orderBar is bound here, but the activity's init never touches it.
    view = finder.findRequiredView(source, R.id.order_bar, "field 'orderBar'");
    target.orderBar = finder.castView(view, R.id.order_bar, "field 'orderBar'");
    // init hides or shows topBar to switch the order-progress step view on or off.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    // Quit and pay both get the shared onClick listener, like the back button.
    view = finder.findRequiredView(source, R.id.quit_btn, "field 'quitBtn' and method 'onClick'");
    target.quitBtn = finder.castView(view, R.id.quit_btn, "field 'quitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onClick'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reason_type_tv, "field 'reasonTypeTv'");
    target.reasonTypeTv = finder.castView(view, R.id.reason_type_tv, "field 'reasonTypeTv'");
    // The field names keep their underscores because the binder writes each field by its exact
    // name in the activity.
    view = finder.findRequiredView(source, R.id.order_time_tv, "field 'order_time_tv'");
    target.order_time_tv = finder.castView(view, R.id.order_time_tv, "field 'order_time_tv'");
    view = finder.findRequiredView(source, R.id.address_or_tableno, "field 'address_or_tableno'");
    target.address_or_tableno = finder.castView(view, R.id.address_or_tableno, "field 'address_or_tableno'");
    view = finder.findRequiredView(source, R.id.ydTime, "field 'ydTime'");
    target.ydTime = finder.castView(view, R.id.ydTime, "field 'ydTime'");
    // No castView here, because view_ydTime is declared as plain View and every view already
    // satisfies that type. The same applies to the two view_jiucanType dividers below.
    target.view_ydTime = finder.findRequiredView(source, R.id.view_ydTime, "field 'view_ydTime'");
    view = finder.findRequiredView(source, R.id.ddType, "field 'ddType'");
    target.ddType = finder.castView(view, R.id.ddType, "field 'ddType'");
    // ddType and ddtype are separate ids that differ only in case. The first is a LinearLayout row
    // and the second is the TextView inside that row showing the order kind.
    view = finder.findRequiredView(source, R.id.ddtype, "field 'ddtype'");
    target.ddtype = finder.castView(view, R.id.ddtype, "field 'ddtype'");
    view = finder.findRequiredView(source, R.id.jiucanType, "field 'jiucanType'");
    target.jiucanType = finder.castView(view, R.id.jiucanType, "field 'jiucanType'");
    view = finder.findRequiredView(source, R.id.eatType, "field 'eatType'");
    target.eatType = finder.castView(view, R.id.eatType, "field 'eatType'");
    target.view_jiucanType1 = finder.findRequiredView(source, R.id.view_jiucanType1, "field 'view_jiucanType1'");
    target.view_jiucanType = finder.findRequiredView(source, R.id.view_jiucanType, "field 'view_jiucanType'");
    view = finder.findRequiredView(source, R.id.jiucanZw, "field 'jiucanZw'");
    target.jiucanZw = finder.castView(view, R.id.jiucanZw, "field 'jiucanZw'");
    // The resource id starts with a capital letter while the field does not, so changing either
    // name means updating this line.
    view = finder.findRequiredView(source, R.id.Addresslayout, "field 'addresslayout'");
    target.addresslayout = finder.castView(view, R.id.Addresslayout, "field 'addresslayout'");
    view = finder.findRequiredView(source, R.id.addressText, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.addressText, "field 'addressText'");
    // img receives the QR-code bitmap that init draws from the order code.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  /**
   * Sets to null every field that bind assigned, matching bind's list one for one. Any field added
   * to bind has to be nulled here too, or the activity keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.orderStatusTv = null;
    target.stepview = null;
    target.storeNameTv = null;
    target.dishesLv = null;
    target.voucheredPriceTv = null;
    target.againBtn = null;
    target.priceTv = null;
    target.selectDishesRoot = null;
    target.timeTv = null;
    target.nameTv = null;
    target.tableTv = null;
    target.storeHeadImage = null;
    target.phoneTv = null;
    target.orderCodeTv = null;
    target.createTimeTv = null;
    target.paymentTypeTv = null;
    target.paymentStatusTv = null;
    target.reasonTv = null;
    target.reasonLl = null;
    target.contentTv = null;
    target.orderTypeTv = null;
    target.orderBar = null;
    target.topBar = null;
    target.quitBtn = null;
    target.payBtn = null;
    target.reasonTypeTv = null;
    target.order_time_tv = null;
    target.address_or_tableno = null;
    target.ydTime = null;
    target.view_ydTime = null;
    target.ddType = null;
    target.ddtype = null;
    target.jiucanType = null;
    target.eatType = null;
    target.view_jiucanType1 = null;
    target.view_jiucanType = null;
    target.jiucanZw = null;
    target.addresslayout = null;
    target.addressText = null;
    target.img = null;
  }
}
