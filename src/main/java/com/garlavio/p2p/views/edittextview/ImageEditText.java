package com.garlavio.p2p.views.edittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The article editor's text field, used in layouts under this name.
 */
public class ImageEditText extends EditText {

    public ImageEditText(Context context) {
        super(context);
    }

    public ImageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
