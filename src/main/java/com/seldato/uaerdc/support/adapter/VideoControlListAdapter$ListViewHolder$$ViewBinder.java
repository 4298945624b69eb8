/*
 * Generated ButterKnife binder for the adapter's row holder. It runs when the holder's constructor
 * calls ButterKnife.bind, and fills the holder's two package-visible fields from the row view.
 */
package com.seldato.uaerdc.support.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;

public class VideoControlListAdapter$ListViewHolder$$ViewBinder<T extends VideoControlListAdapter.ListViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes by id, and then the view is cast to the field's type. findRequiredView
     * fails with the quoted field description if the row layout lacks that id.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImage'");
        target.thumbImage = (ImageView) finder.castView(view, R.id.thumb_image, "field 'thumbImage'");
        view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = (ScrollForeverTextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    }

    /**
     * Clears both fields so the holder no longer holds the row views.
     */
    @Override public void unbind(T target) {
        target.thumbImage = null;
        target.titleTv = null;
    }
}
