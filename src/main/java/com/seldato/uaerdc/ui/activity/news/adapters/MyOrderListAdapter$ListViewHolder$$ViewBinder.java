/*
 * Copies the views of one order row into the fields of a ListViewHolder, and clears them again.
 * bind looks up each id in the row with findRequiredView and casts the view to the field's
 * declared type. unbind sets the same eighteen fields back to null.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;

/**
 * ButterKnife finds this class by adding $$ViewBinder to the holder's binary class name, so the
 * two names must stay in step.
 */
public class MyOrderListAdapter$ListViewHolder$$ViewBinder<T extends MyOrderListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated row; the string only
        // names the field in that error message. castView then casts to the type of the field
        // being assigned, so a widget of a different type in the layout fails here.
        view = finder.findRequiredView(source, R.id.twocode, "field 'twocode'");
        target.twocode = finder.castView(view, R.id.twocode, "field 'twocode'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.store_image, "field 'storeImage'");
        target.storeImage = finder.castView(view, R.id.store_image, "field 'storeImage'");
        view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
        target.statusTv = finder.castView(view, R.id.status_tv, "field 'statusTv'");
        view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
        target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
        view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
        target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
        view = finder.findRequiredView(source, R.id.cancle_btn, "field 'cancle_btn'");
        target.cancle_btn = finder.castView(view, R.id.cancle_btn, "field 'cancle_btn'");
        view = finder.findRequiredView(source, R.id.details_btn, "field 'details_btn'");
        target.details_btn = finder.castView(view, R.id.details_btn, "field 'details_btn'");
        view = finder.findRequiredView(source, R.id.foodandTime, "field 'foodandTime'");
        target.foodandTime = finder.castView(view, R.id.foodandTime, "field 'foodandTime'");
        view = finder.findRequiredView(source, R.id.seatNumber, "field 'seatNumber'");
        target.seatNumber = finder.castView(view, R.id.seatNumber, "field 'seatNumber'");
        view = finder.findRequiredView(source, R.id.eatAdaress, "field 'eatAdaress'");
        target.eatAdaress = finder.castView(view, R.id.eatAdaress, "field 'eatAdaress'");
        view = finder.findRequiredView(source, R.id.disheName, "field 'disheName'");
        target.disheName = finder.castView(view, R.id.disheName, "field 'disheName'");
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = finder.castView(view, R.id.count, "field 'count'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        // The layout's DisheLayout must be a RelativeLayout and root a LinearLayout, matching the
        // holder's field types, or the cast fails.
        view = finder.findRequiredView(source, R.id.DisheLayout, "field 'DisheLayout'");
        target.DisheLayout = finder.castView(view, R.id.DisheLayout, "field 'DisheLayout'");
        view = finder.findRequiredView(source, R.id.orderType, "field 'orderType'");
        target.orderType = finder.castView(view, R.id.orderType, "field 'orderType'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned, which drops the holder's references to the row's
        // views. A field added to bind needs a matching line here.
        target.twocode = null;
        target.root = null;
        target.storeImage = null;
        target.nameTv = null;
        target.statusTv = null;
        target.dateTv = null;
        target.priceTv = null;
        target.cancle_btn = null;
        target.details_btn = null;
        target.foodandTime = null;
        target.seatNumber = null;
        target.eatAdaress = null;
        target.disheName = null;
        target.count = null;
        target.price = null;
        target.DisheLayout = null;
        target.orderType = null;
        target.address = null;
    }
}
