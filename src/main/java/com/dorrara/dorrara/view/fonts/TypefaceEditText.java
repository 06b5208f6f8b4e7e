/*
 * An editable text field whose typeface comes from FontLoader.INSTANCE.createTypeface, using the
 * inflation attributes and a style value of 0.
 */
package com.dorrara.dorrara.view.fonts;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class TypefaceEditText extends AppCompatEditText {

    private void applyFont(Context context, AttributeSet attrs, int textStyle) {
        setTypeface(FontLoader.INSTANCE.createTypeface(context, attrs, textStyle));
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs, 0);
    }

}
