/*
 * EditText that asks the TypefaceProvider singleton for a typeface based on its XML attributes and
 * default style; the constructor without attributes leaves the standard typeface in place.
 */
package com.dorrara.dorrara.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TypefaceEditText extends EditText
{
	private void applyTypeface(Context context, AttributeSet attrs, int defStyle)
	{
		setTypeface(TypefaceProvider.INSTANCE.getTypeface(context, attrs, defStyle));
	}

	public TypefaceEditText(Context context)
	{
		super(context);
	}

	public TypefaceEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 0 stands for no default style in the two-argument case.
		applyTypeface(context, attrs, 0);
	}

	public TypefaceEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyTypeface(context, attrs, defStyle);
	}
}
