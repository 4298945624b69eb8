/*
 * Connects MyBillActivity's view fields and its click handler to the inflated layout through
 * Butter Knife's Finder. bind looks up each view by resource id, casts it to the field's declared
 * type and stores it on the target. For 19 of the views it also attaches a debounced click
 * listener, and that listener only forwards the clicked view to target.OnClick, where the activity
 * switches on the view id. unbind sets the same 38 fields back to null. bind must run after the
 * layout is in place on the source, because every lookup is required and fails when its id is
 * absent.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

/**
 * The type parameter lets this binder accept MyBillActivity or a subclass. The fields are assigned
 * directly from this class, so in the activity they must stay non-private and keep the names and
 * types used here.
 */
public class MyBillActivity$$ViewBinder<T extends com.seldato.uaerdc.ui.activity.news.MyBillActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed sequence, and the first id missing from the layout aborts the whole
   * bind with Butter Knife's required-view failure, leaving every later field unset. The
   * description string passed with each id only feeds that failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, and each listener is attached to whichever view was
    // just found. The find, cast and setOnClickListener for one id must therefore stay together
    // and in this order.
    View view;
    // back_btn is both a field and a click source, which is why the description names the field
    // and the OnClick method.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'OnClick'");
    // castView converts the found View to the field's type, ImageView here. A layout element of an
    // incompatible type fails at this point rather than later inside the activity.
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    // DebouncingOnClickListener routes taps through doClick and drops a second tap that arrives
    // before it re-enables itself. A quick double tap on back therefore does not run OnClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // Every listener forwards the raw view. OnClick tells the sources apart only by
        // view.getId(), so a listener added here without a matching case in OnClick does nothing.
        target.OnClick(p0);
      }
    });
    // errorTitle gets no listener; the activity only writes request error messages into it.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    // QUbuImage and QUbuImage1 are bound separately and each gets its own listener, because the
    // activity shows one or the other and handles them as different cases.
    view = finder.findRequiredView(source, R.id.QUbuImage, "field 'QUbuImage' and method 'OnClick'");
    target.QUbuImage = finder.castView(view, R.id.QUbuImage, "field 'QUbuImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getAndputImage, "field 'getAndputImage' and method 'OnClick'");
    target.getAndputImage = finder.castView(view, R.id.getAndputImage, "field 'getAndputImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.QUbuImage1, "field 'QUbuImage1' and method 'OnClick'");
    target.QUbuImage1 = finder.castView(view, R.id.QUbuImage1, "field 'QUbuImage1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getAndputImage1, "field 'getAndputImage1' and method 'OnClick'");
    target.getAndputImage1 = finder.castView(view, R.id.getAndputImage1, "field 'getAndputImage1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    // XqTop is display only; the activity writes the month's expense and income summary into it.
    view = finder.findRequiredView(source, R.id.XqTop, "field 'XqTop'");
    target.XqTop = finder.castView(view, R.id.XqTop, "field 'XqTop'");
    // A click on DateImage opens the activity's year-month picker.
    view = finder.findRequiredView(source, R.id.DateImage, "field 'DateImage' and method 'OnClick'");
    target.DateImage = finder.castView(view, R.id.DateImage, "field 'DateImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getandputlayout, "field 'getandputlayout' and method 'OnClick'");
    target.getandputlayout = finder.castView(view, R.id.getandputlayout, "field 'getandputlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    // GETANDPUTLAYOUT and getandputlayout differ only in case but are separate ids. The lowercase
    // one is clickable and toggles the visibility of the uppercase panel.
    view = finder.findRequiredView(source, R.id.GETANDPUTLAYOUT, "field 'GETANDPUTLAYOUT'");
    target.GETANDPUTLAYOUT = finder.castView(view, R.id.GETANDPUTLAYOUT, "field 'GETANDPUTLAYOUT'");
    view = finder.findRequiredView(source, R.id.getLayout, "field 'getLayout' and method 'OnClick'");
    target.getLayout = finder.castView(view, R.id.getLayout, "field 'getLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getandputText, "field 'getandputText'");
    target.getandputText = finder.castView(view, R.id.getandputText, "field 'getandputText'");
    view = finder.findRequiredView(source, R.id.getAndputLayout, "field 'getAndputLayout' and method 'OnClick'");
    target.getAndputLayout = finder.castView(view, R.id.getAndputLayout, "field 'getAndputLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getText, "field 'getText'");
    target.getText = finder.castView(view, R.id.getText, "field 'getText'");
    view = finder.findRequiredView(source, R.id.putLayout, "field 'putLayout' and method 'OnClick'");
    target.putLayout = finder.castView(view, R.id.putLayout, "field 'putLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.putText, "field 'putText'");
    target.putText = finder.castView(view, R.id.putText, "field 'putText'");
    // qblayout toggles the EATLAYOUT panel, which holds the category option rows bound below it.
    view = finder.findRequiredView(source, R.id.qblayout, "field 'qblayout' and method 'OnClick'");
    target.qblayout = finder.castView(view, R.id.qblayout, "field 'qblayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.EATLAYOUT, "field 'EATLAYOUT'");
    target.EATLAYOUT = finder.castView(view, R.id.EATLAYOUT, "field 'EATLAYOUT'");
    view = finder.findRequiredView(source, R.id.QuanLayout, "field 'QuanLayout' and method 'OnClick'");
    target.QuanLayout = finder.castView(view, R.id.QuanLayout, "field 'QuanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quanbuText, "field 'quanbuText'");
    target.quanbuText = finder.castView(view, R.id.quanbuText, "field 'quanbuText'");
    // From here to SumpkarkMoneyLayout, each category row is bound as a clickable layout followed
    // by its text view. The activity recolors both parts whenever one row is chosen.
    view = finder.findRequiredView(source, R.id.BreakfastLayout, "field 'BreakfastLayout' and method 'OnClick'");
    target.BreakfastLayout = finder.castView(view, R.id.BreakfastLayout, "field 'BreakfastLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.breakfastText, "field 'breakfastText'");
    target.breakfastText = finder.castView(view, R.id.breakfastText, "field 'breakfastText'");
    view = finder.findRequiredView(source, R.id.LunchLayout, "field 'LunchLayout' and method 'OnClick'");
    target.LunchLayout = finder.castView(view, R.id.LunchLayout, "field 'LunchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lunchText, "field 'lunchText'");
    target.lunchText = finder.castView(view, R.id.lunchText, "field 'lunchText'");
    view = finder.findRequiredView(source, R.id.SuperLayout, "field 'SuperLayout' and method 'OnClick'");
    target.SuperLayout = finder.castView(view, R.id.SuperLayout, "field 'SuperLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.superText, "field 'superText'");
    target.superText = finder.castView(view, R.id.superText, "field 'superText'");
    view = finder.findRequiredView(source, R.id.AddMoneyLayout, "field 'AddMoneyLayout' and method 'OnClick'");
    target.AddMoneyLayout = finder.castView(view, R.id.AddMoneyLayout, "field 'AddMoneyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addmoneyText, "field 'addmoneyText'");
    target.addmoneyText = finder.castView(view, R.id.addmoneyText, "field 'addmoneyText'");
    view = finder.findRequiredView(source, R.id.BackMoneyLayout, "field 'BackMoneyLayout' and method 'OnClick'");
    target.BackMoneyLayout = finder.castView(view, R.id.BackMoneyLayout, "field 'BackMoneyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backmoneyText, "field 'backmoneyText'");
    target.backmoneyText = finder.castView(view, R.id.backmoneyText, "field 'backmoneyText'");
    view = finder.findRequiredView(source, R.id.KouMoneyLayout, "field 'KouMoneyLayout' and method 'OnClick'");
    target.KouMoneyLayout = finder.castView(view, R.id.KouMoneyLayout, "field 'KouMoneyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.koumoneyText, "field 'koumoneyText'");
    target.koumoneyText = finder.castView(view, R.id.koumoneyText, "field 'koumoneyText'");
    view = finder.findRequiredView(source, R.id.SumpkarkMoneyLayout, "field 'SumpkarkMoneyLayout' and method 'OnClick'");
    target.SumpkarkMoneyLayout = finder.castView(view, R.id.SumpkarkMoneyLayout, "field 'SumpkarkMoneyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sumpkarkmoneyText, "field 'sumpkarkmoneyText'");
    target.sumpkarkmoneyText = finder.castView(view, R.id.sumpkarkmoneyText, "field 'sumpkarkmoneyText'");
    // recyclerView is cast to the field's RefreshRecyclerView type, so the layout element with
    // this id must be that widget or a subclass of it.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // gp and qb are the labels the activity rewrites with the currently chosen direction filter
    // and category filter.
    view = finder.findRequiredView(source, R.id.gp, "field 'gp'");
    target.gp = finder.castView(view, R.id.gp, "field 'gp'");
    view = finder.findRequiredView(source, R.id.qb, "field 'qb'");
    target.qb = finder.castView(view, R.id.qb, "field 'qb'");
    // The activity shows Emptylayout when a fresh load returns no rows.
    view = finder.findRequiredView(source, R.id.Emptylayout, "field 'Emptylayout'");
    target.Emptylayout = finder.castView(view, R.id.Emptylayout, "field 'Emptylayout'");
  }

  /**
   * Nulls all 38 fields that bind assigned, in the same order, so the activity stops holding
   * references to these views. Any code in the target that reads one of these fields after this
   * call gets null.
   */
  @Override
  public void unbind(T target) {
    target.back_btn = null;
    target.errorTitle = null;
    target.QUbuImage = null;
    target.getAndputImage = null;
    target.QUbuImage1 = null;
    target.getAndputImage1 = null;
    target.XqTop = null;
    target.DateImage = null;
    target.getandputlayout = null;
    target.GETANDPUTLAYOUT = null;
    target.getLayout = null;
    target.getandputText = null;
    target.getAndputLayout = null;
    target.getText = null;
    target.putLayout = null;
    target.putText = null;
    target.qblayout = null;
    target.EATLAYOUT = null;
    target.QuanLayout = null;
    target.quanbuText = null;
    target.BreakfastLayout = null;
    target.breakfastText = null;
    target.LunchLayout = null;
    target.lunchText = null;
    target.SuperLayout = null;
    target.superText = null;
    target.AddMoneyLayout = null;
    target.addmoneyText = null;
    target.BackMoneyLayout = null;
    target.backmoneyText = null;
    target.KouMoneyLayout = null;
    target.koumoneyText = null;
    target.SumpkarkMoneyLayout = null;
    target.sumpkarkmoneyText = null;
    target.recyclerView = null;
    target.gp = null;
    target.qb = null;
    target.Emptylayout = null;
  }
}
