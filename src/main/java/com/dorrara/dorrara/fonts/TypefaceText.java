/*
 * TextView variant whose typeface is looked up through TypefaceProvider from layout attributes;
 * the constructor with only a Context applies nothing and keeps the default.
 */
package com.dorrara.dorrara.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceText extends TextView
{
	private void applyTypeface(Context context, AttributeSet attrs, int defStyle)
	{
		setTypeface(TypefaceProvider.INSTANCE.getTypeface(context, attrs, defStyle));
	}

	public TypefaceText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTypeface(context, attrs, 0);
	}

	public TypefaceText(Context context, AttributeSet attrs, int defStyle)
	{
		// The caller's defStyle goes to the provider as well as to the superclass.
		super(context, attrs, defStyle);
		applyTypeface(context, attrs, defStyle);
	}

	public TypefaceText(Context context)
	{
		super(context);
	}
}
