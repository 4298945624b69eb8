/*
 * Binds the back button, the comment list and the image banner of LookGoodsActivity's layout to
 * its fields by resource id. The back button also gets a click listener that calls the activity's
 * onClick. Because the listener is a DebouncingOnClickListener, rapid repeat taps are dropped.
 * Each lookup is required, so a missing id fails the bind with a message naming the field.
 */
package com.seldato.uaerdc.ui.fragment.main.goods;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;
import com.youth.banner.Banner;

import space.sye.z.library.RefreshRecyclerView;

public class LookGoodsActivity$$ViewBinder<T extends LookGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // Registered on the back button view found just above. Its doClick forwards to target.onClick,
    // which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
  }

  /**
   * Nulls the three bound fields. The click listener set in bind stays on the view itself.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.recyclerView = null;
    target.banner = null;
  }
}
