/*
 * A password field that starts with its text hidden and always shows an eye icon at its end; a
 * touch released over the icon switches between the hidden and visible password input types.
 */
package com.seldato.uaerdc.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seldato.uaerdc.R;

/**
 * 密码输入框: the text is hidden; touching the button at its end shows or hides it again.
 */
public class MyPasswordEditText extends AppCompatEditText {
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private final Drawable eyeDrawable;

    public MyPasswordEditText(Context context) {
        this(context, null);
    }

    public MyPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(HIDDEN);
        eyeDrawable = ContextCompat.getDrawable(context, R.drawable.edit_eye_icon);
        // setCompoundDrawables uses the bounds as given, so they are set from the icon's own size.
        eyeDrawable.setBounds(0, 0, eyeDrawable.getIntrinsicWidth(), eyeDrawable.getIntrinsicHeight());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eyeDrawable, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the clear field, the eye is always present, so only the touch position is
        // checked.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eyeDrawable.getIntrinsicWidth()) {
            // The cursor end is saved before the input type changes and put back after, clamped
            // into 0 to the text length.
            int selection = getSelectionEnd();
            // Any type other than HIDDEN switches to HIDDEN, so a type set from elsewhere is first
            // replaced by the hidden one.
            setInputType(getInputType() == HIDDEN ? SHOWN : HIDDEN);
            setSelection(Math.max(0, Math.min(selection, length())));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
