/*
 * Button that takes its typeface from the shared TypefaceProvider, resolved from inflation
 * attributes and style; built from code without attributes, it keeps the default typeface.
 */
package com.dorrara.dorrara.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefaceButton extends Button
{
	private void applyTypeface(Context context, AttributeSet attrs, int defStyle)
	{
		setTypeface(TypefaceProvider.INSTANCE.getTypeface(context, attrs, defStyle));
	}

	public TypefaceButton(Context context)
	{
		super(context);
	}

	public TypefaceButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// There is no default style here, so 0 is passed.
		applyTypeface(context, attrs, 0);
	}

	public TypefaceButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyTypeface(context, attrs, defStyle);
	}
}
