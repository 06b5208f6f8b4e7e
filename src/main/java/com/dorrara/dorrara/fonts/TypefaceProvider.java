package com.dorrara.dorrara.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.dorrara.dorrara.view.fonts.FontLoader;

/**
 * The typeface of the plain font widgets of this package: the app's font, as FontLoader makes it
 * for the view.fonts widgets (android:textStyle from the attributes).
 */
public enum TypefaceProvider {
    INSTANCE;

    public Typeface getTypeface(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not used: Typeface.NORMAL is always passed as the default style, and attrs
        // decides the rest.
        return FontLoader.INSTANCE.createTypeface(context, attrs, Typeface.NORMAL);
    }
}
