/*
 * Connects the five views of a bill row to the matching fields of MyBillListAdapter.ListViewHolder
 * through Butter Knife. bind looks each view up by id in source and casts it to the field's type,
 * and unbind clears the same fields.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;

public class MyBillListAdapter$ListViewHolder$$ViewBinder<T extends MyBillListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is absent from the
        // row layout, so all five ids must exist.
        view = finder.findRequiredView(source, R.id.Icon, "field 'Icon'");
        target.Icon = finder.castView(view, R.id.Icon, "field 'Icon'");
        view = finder.findRequiredView(source, R.id.Name, "field 'Name'");
        target.Name = finder.castView(view, R.id.Name, "field 'Name'");
        view = finder.findRequiredView(source, R.id.EatName, "field 'EatName'");
        target.EatName = finder.castView(view, R.id.EatName, "field 'EatName'");
        view = finder.findRequiredView(source, R.id.DateTime, "field 'DateTime'");
        target.DateTime = finder.castView(view, R.id.DateTime, "field 'DateTime'");
        view = finder.findRequiredView(source, R.id.Price, "field 'Price'");
        target.Price = finder.castView(view, R.id.Price, "field 'Price'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the views after unbinding.
        target.Icon = null;
        target.Name = null;
        target.EatName = null;
        target.DateTime = null;
        target.Price = null;
    }
}
