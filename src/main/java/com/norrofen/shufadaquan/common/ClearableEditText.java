/*
 * An EditText whose end compound drawable follows its text. A TextWatcher calls updateClearIcon on
 * every change. onTouchEvent treats an up event inside the icon's strip as a clear. Setting the
 * text to empty fires the watcher again, and that hides the icon.
 */
package com.norrofen.shufadaquan.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A search box with a clear button at its end: the button shows while there is text, and a tap
 * on it empties the box.
 */
public class ClearableEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A platform icon is used; if it resolves to null, updateClearIcon always sets the end
        // slot to null, so no button ever shows.
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // Compound drawables need bounds to draw, and the intrinsic width set here is the
            // width onTouchEvent measures later.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // Run once here because the superclass constructor may already have set text from XML
        // attributes.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = getText() != null && getText().length() > 0;
        // The start, top and bottom drawables are passed back unchanged; only the end slot
        // changes.
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // The hit zone runs from the icon's left edge to the right side of the view: for example,
        // width 600, end padding 16 and icon width 48 give x ≥ 536.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            setText("");
            // Consuming the event skips the EditText's own handling of this up event.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
