/*
 * A text view whose typeface comes from FontLoader.INSTANCE.createTypeface, built from the layout
 * attributes it was inflated with and a style value of 0.
 */
package com.dorrara.dorrara.view.fonts;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TypefaceText extends AppCompatTextView {

    private void applyFont(Context context, AttributeSet attrs, int textStyle) {
        setTypeface(FontLoader.INSTANCE.createTypeface(context, attrs, textStyle));
    }

    public TypefaceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs, 0);
    }

}
