/*
 * Connects ConfirmOrderActivity's fields to the views of its layout and wires up its click
 * handler. bind looks up each id through the ButterKnife Finder, casts the view to the field's
 * declared type and stores it on the target. Seven of those views (back_btn, submit_btn, zaocan,
 * wucan, wancan, JCDateLayout, YdLayout) also get a listener that forwards taps to target.OnClick.
 * unbind sets the same twenty fields back to null so the activity stops holding the views.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.MyRecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the activity calls ButterKnife.bind after setContentView. Every lookup is required,
   * so a layout that lacks any of these ids makes findRequiredView throw. The quoted text then
   * names the missing field or method in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached to the view just found,
    // before the variable moves on to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    // castView checks the view against the field's type. If a widget class changes in the layout
    // but the field does not, binding fails here during bind instead of at first use.
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.appoint_btn, "field 'appointBtn'");
    target.appointBtn = finder.castView(view, R.id.appoint_btn, "field 'appointBtn'");
    view = finder.findRequiredView(source, R.id.appoint_ll, "field 'appointLl'");
    target.appointLl = finder.castView(view, R.id.appoint_ll, "field 'appointLl'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'OnClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still pending,
    // so a quick double tap on back_btn runs OnClick once. The same guard sits on each of the
    // seven clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same OnClick with the tapped view, and the activity tells the
        // cases apart by view id.
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.remark_tv, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'payTv'");
    target.payTv = finder.castView(view, R.id.pay_tv, "field 'payTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'OnClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_style_btn, "field 'pay_style_btn'");
    target.pay_style_btn = finder.castView(view, R.id.pay_style_btn, "field 'pay_style_btn'");
    view = finder.findRequiredView(source, R.id.voucher_btn, "field 'voucherBtn'");
    target.voucherBtn = finder.castView(view, R.id.voucher_btn, "field 'voucherBtn'");
    // zaocan, wucan and wancan are stored as fields as well as made clickable, because OnClick
    // changes their backgrounds along with the meal period.
    view = finder.findRequiredView(source, R.id.zaocan, "field 'zaocan' and method 'OnClick'");
    target.zaocan = finder.castView(view, R.id.zaocan, "field 'zaocan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wucan, "field 'wucan' and method 'OnClick'");
    target.wucan = finder.castView(view, R.id.wucan, "field 'wucan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wancan, "field 'wancan' and method 'OnClick'");
    target.wancan = finder.castView(view, R.id.wancan, "field 'wancan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.zuoweiydxq, "field 'zuoweiydxq'");
    target.zuoweiydxq = finder.castView(view, R.id.zuoweiydxq, "field 'zuoweiydxq'");
    view = finder.findRequiredView(source, R.id.JCDateLayout, "field 'JCDateLayout' and method 'OnClick'");
    target.JCDateLayout = finder.castView(view, R.id.JCDateLayout, "field 'JCDateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.jcdateText, "field 'jcdateText'");
    target.jcdateText = finder.castView(view, R.id.jcdateText, "field 'jcdateText'");
    view = finder.findRequiredView(source, R.id.YdLayout, "field 'YdLayout' and method 'OnClick'");
    target.YdLayout = finder.castView(view, R.id.YdLayout, "field 'YdLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.switchButton, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.switchButton, "field 'switchButton'");
    view = finder.findRequiredView(source, R.id.ydzwText, "field 'ydzwText'");
    target.ydzwText = finder.castView(view, R.id.ydzwText, "field 'ydzwText'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  @Override
  public void unbind(T target) {
    target.addressTv = null;
    target.appointBtn = null;
    target.appointLl = null;
    target.backBtn = null;
    target.recyclerView = null;
    target.remarkTv = null;
    target.payTv = null;
    target.submitBtn = null;
    target.pay_style_btn = null;
    target.voucherBtn = null;
    target.zaocan = null;
    target.wucan = null;
    target.wancan = null;
    target.zuoweiydxq = null;
    target.JCDateLayout = null;
    target.jcdateText = null;
    target.YdLayout = null;
    target.switchButton = null;
    target.ydzwText = null;
    target.rl = null;
  }
}
