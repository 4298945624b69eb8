/*
 * Connects HomeFragment's view fields and click handling to its inflated layout. bind looks up
 * each required view by id in the source and casts it into the matching field of the target. The
 * search, address and popup buttons also get a click listener that forwards to the target's single
 * onClick(View). unbind sets the same six fields back to null, so the fragment must not use them
 * after that call.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so every id
        // listed here must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
        target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
        view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
        target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
        // DebouncingOnClickListener ignores rapid repeat taps. All three buttons call the same
        // onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.address_btn, "field 'addressBtn' and method 'onClick'");
        target.addressBtn = finder.castView(view, R.id.address_btn, "field 'addressBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
        target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.pop_btn, "field 'popBtn' and method 'onClick'");
        target.popBtn = finder.castView(view, R.id.pop_btn, "field 'popBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
        target.addressTv = null;
        target.searchBtn = null;
        target.addressBtn = null;
        target.errorTitle = null;
        target.recyclerView = null;
        target.popBtn = null;
    }
}
