/*
 * Wires ValidateActivity's views for ButterKnife.bind, which is called in its onCreate. bind looks
 * up each of the six views by id, casts it to its field's type and assigns it. The back, get-code,
 * next-step and disclaimer views also get a debouncing listener that forwards to target.onClick,
 * which tells them apart by view id. unbind nulls all six fields.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uaerdc.R;

public class ValidateActivity$$ViewBinder<T extends ValidateActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id, so a
        // renamed id in activity_validate breaks binding at startup.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // The debouncing listener drops rapid repeat clicks, so a double tap doesn't run onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two input fields are only assigned and get no click handling.
        view = (View) finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit'");
        target.phoneEdit = (EditText) finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
        view = (View) finder.findRequiredView(source, R.id.validate_edit, "field 'validateEdit'");
        target.validateEdit = (EditText) finder.castView(view, R.id.validate_edit, "field 'validateEdit'");
        view = (View) finder.findRequiredView(source, R.id.get_validate_btn, "field 'getValidateBtn' and method 'onClick'");
        target.getValidateBtn = (TextView) finder.castView(view, R.id.get_validate_btn, "field 'getValidateBtn'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'onClick'");
        target.nextStepBtn = (TextView) finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.disclaimer_tv, "field 'disclaimerTv' and method 'onClick'");
        target.disclaimerTv = (TextView) finder.castView(view, R.id.disclaimer_tv, "field 'disclaimerTv'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every bound field so the activity holds no view references after unbinding.
        target.backBtn = null;
        target.phoneEdit = null;
        target.validateEdit = null;
        target.getValidateBtn = null;
        target.nextStepBtn = null;
        target.disclaimerTv = null;
    }
}
