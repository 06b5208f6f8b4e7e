/*
 * An image button that can also paint one centered line of text over its image in a chosen color.
 */
package com.dorrara.core.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.dorrara.core.util.DisplayUtil;
import com.dorrara.core.util.StringUtil;

public class TextImageButton extends AppCompatImageButton {

    private String text;
    private int textColor;
    /**
     * In sp; converted to pixels on every draw.
     */
    private final float textSize = 16f;

    private Paint paint;

    public TextImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Does not call invalidate, so the old text stays visible until something else redraws the
     * view.
     */
    public void clearText() {
        text = null;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both text and a nonzero color are set; textColor starts at 0.
        if (StringUtil.isEmpty(text) || textColor == 0) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(DisplayUtil.spToPx(getContext(), textSize));
        // The baseline sits a quarter of the text size below center, which roughly centers the
        // glyphs. If 16sp converts to 32 px, the baseline is 8 px below center.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + DisplayUtil.spToPx(getContext(), textSize) / 4f, paint);

    }
}
