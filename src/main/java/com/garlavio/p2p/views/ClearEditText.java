/*
 * Keeps a clear mark in an EditText's right drawable slot: init picks the mark and watches the
 * text, updateClearMark shows it only while the field is enabled, focused and non-empty, and text,
 * focus and enable changes all call it; onTouchEvent empties the field when a tap ends over the
 * mark.
 */
package com.garlavio.p2p.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garlavio.p2p.R;

/**
 * EditText with a clear mark at its right end, shown while it has focus, text and is enabled;
 * tapping the mark empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // A right drawable from XML becomes the mark; otherwise views_ic_clear is used.
        clearDrawable = drawables[2] != null ? drawables[2] : getResources().getDrawable(R.drawable.views_ic_clear);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // intrinsic size here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearMark();
            }
        });
        updateClearMark();
    }

    private void updateClearMark() {
        boolean show = isEnabled() && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Until init runs, clearDrawable is null, and an update at that point would wipe an XML
        // right drawable before init could read it.
        if (clearDrawable != null) {
            updateClearMark();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The mark sits just inside the right padding: width 300, padding 12 and a 36px mark
            // give 252, so a tap ending at x 252 or more clears the text, which hides the mark
            // through the watcher.
            int markLeft = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
            if (event.getX() >= markLeft) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
