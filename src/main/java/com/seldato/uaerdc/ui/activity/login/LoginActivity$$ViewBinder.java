/*
 * Binds LoginActivity's views for ButterKnife. bind looks up each view by id in source, casts it
 * into the matching target field and, for the five clickable views, installs a listener that
 * forwards the tap to target.onClick. unbind clears the five fields but leaves the listeners in
 * place. bind must run before any field is read.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.MyClearEditText;
import com.seldato.uaerdc.support.widget.MyPasswordEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error; castView does the same when the view has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit' and method 'onClick'");
    target.phoneEdit = (MyClearEditText) finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
    // DebouncingOnClickListener drops taps that arrive before its posted reset runs, so a rapid
    // double tap reaches onClick once; p0 is the tapped view, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
    target.passwordEdit = (MyPasswordEditText) finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = (TextView) finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'onClick'");
    target.forgetBtn = (TextView) finder.castView(view, R.id.forget_btn, "field 'forgetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onClick'");
    target.signBtn = (TextView) finder.castView(view, R.id.sign_btn, "field 'signBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back_btn has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.loginBtn = null;
    target.forgetBtn = null;
    target.signBtn = null;
  }
}
