/*
 * Holds a set of optional style values and copies the ones that are set onto TextView, EditText,
 * Paint and ViewGroup objects. The numeric fields use -1 to mean unset, and each setter checks
 * isEnabled first, so an unset value leaves the target's existing style alone. Font and color
 * fields hold small indexes rather than final values: fonts are mapped to typeface name strings
 * that FontLoader loads, and colors become hex strings from ColorLookup that Color.parseColor
 * reads. setTextView, setEditView and setPaint bundle the single setters so a caller can style a
 * target in one call.
 */
package com.dorrara.dorrara.data.theme;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.color.ColorLookup;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.view.fonts.FontLoader;

public class Theme {

    public int background_color;
    public int background_disable;
    public int background_selected;
    public int background_highlight;
    public int text_color;
    public int text_font;
    public int text_size_sp;
    public int text_highlight;
    public int text_placeholder;
    /**
     * Set at the declaration rather than in the constructor, but it still starts at -1, the unset
     * marker, like the int fields.
     */
    public float text_line_spacing_sp = -1;
    public float text_letter_spacing_sp = -1;
    public int view_border_color;
    public int view_border_width_sp;
    public int view_corner_radius_dp;
    public int text_align_x;
    public int text_align_y;
    public float background_alpha;
    public float text_alpha;
    /**
     * Stays null unless assigned; when set, setViewGradient reads entries 0 and 1 as color indexes
     * for the top and bottom of the gradient.
     */
    public int[] background_gradient;

    /**
     * Marks the int and alpha fields unset with -1, so a fresh Theme changes nothing until a
     * caller fills in values.
     */
    public Theme() {
        background_color = -1;
        background_disable = -1;
        background_selected = -1;
        background_highlight = -1;
        text_color = -1;
        text_font = -1;
        text_size_sp = -1;
        text_highlight = -1;
        text_placeholder = -1;
        view_border_color = -1;
        view_border_width_sp = -1;
        view_corner_radius_dp = -1;
        text_align_x = -1;
        text_align_y = -1;
        background_alpha = -1;
        text_alpha = -1;
    }

    public void setTextFont(TextView textView) {
        if (!isEnabled(this.text_font)) {
            return;
        }

        // typeface_regular is the fallback: a text_font outside 0 to 5, for example 7, keeps it,
        // while 3 picks typeface_3.
        String fontString = ResourceUtils.getString(R.string.typeface_regular);

        if (this.text_font == 0) {
            fontString = ResourceUtils.getString(R.string.typeface_0);
        }

        if (this.text_font == 1) {
            fontString = ResourceUtils.getString(R.string.typeface_1);
        }
        if (this.text_font == 2) {
            fontString = ResourceUtils.getString(R.string.typeface_2);
        }
        if (this.text_font == 3) {
            fontString = ResourceUtils.getString(R.string.typeface_3);
        }
        if (this.text_font == 4) {
            fontString = ResourceUtils.getString(R.string.typeface_4);
        }
        if (this.text_font == 5) {
            fontString = ResourceUtils.getString(R.string.typeface_5);
        }

        // FontLoader turns the resource string into a Typeface; the Paint overload below repeats
        // the same mapping.
        Typeface typeface = FontLoader.INSTANCE.load(fontString);
        textView.setTypeface(typeface);
    }

    public void setTextFont(android.graphics.Paint textPaint) {
        if (!isEnabled(this.text_font)) {
            return;
        }

        String fontString = ResourceUtils.getString(R.string.typeface_regular);

        if (this.text_font == 0) {
            fontString = ResourceUtils.getString(R.string.typeface_0);
        }

        if (this.text_font == 1) {
            fontString = ResourceUtils.getString(R.string.typeface_1);
        }
        if (this.text_font == 2) {
            fontString = ResourceUtils.getString(R.string.typeface_2);
        }
        if (this.text_font == 3) {
            fontString = ResourceUtils.getString(R.string.typeface_3);
        }
        if (this.text_font == 4) {
            fontString = ResourceUtils.getString(R.string.typeface_4);
        }
        if (this.text_font == 5) {
            fontString = ResourceUtils.getString(R.string.typeface_5);
        }

        Typeface typeface = FontLoader.INSTANCE.load(fontString);
        textPaint.setTypeface(typeface);
    }

    public void setTextSize(TextView textView) {
        if (!isEnabled(this.text_size_sp)) {
            return;
        }

        // getTextSize returns pixels, so the value is converted to sp before comparing; if the
        // view already has the requested size, such as 16sp against 16, the setter call is
        // skipped.
        float textSizeOriginal = ResourceUtils.pxToSp(textView.getTextSize());
        if (textSizeOriginal == this.text_size_sp) {
            return;
        }

        // The one-argument TextView.setTextSize reads the value as sp.
        textView.setTextSize(this.text_size_sp);
    }

    public void setTextColor(TextView textView) {
        try {
            if (!isEnabled(this.text_color)) {
                return;
            }
            // text_color is an index into ColorLookup, and the returned hex is prefixed with '#'
            // for Color.parseColor. parseColor throws on a malformed string, and the catch only
            // logs, which leaves the color unchanged.
            textView.setTextColor(Color.parseColor("#" + ColorLookup.getInstance().getHex(this.text_color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextLineSpacing(TextView textView) {
        if (!isEnabled(this.text_line_spacing_sp)) {
            return;
        }

        // Passes text_line_spacing_sp as the extra amount with a multiplier of 1.0, so the normal
        // line height is kept and only the extra is added.
        textView.setLineSpacing(this.text_line_spacing_sp, 1.0f);
    }


    @TargetApi(21)
    public void setTextLetterSpacing(TextView textView) {
        // setLetterSpacing exists only from API 21, so on older devices the value is ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            if (!isEnabled(this.text_letter_spacing_sp)) {
                return;
            }
            textView.setLetterSpacing(this.text_letter_spacing_sp);

        }
    }


    @TargetApi(21)
    public void setTextLetterSpacing(Paint textPaint) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (!isEnabled(this.text_letter_spacing_sp)) {
                return;
            }
            textPaint.setLetterSpacing(this.text_letter_spacing_sp);

        }
    }

    public void setTextGravity(TextView textView) {

    }

    /**
     * Applies color, size, letter spacing and font to a Paint used for custom drawing; line
     * spacing and placeholder color do not apply here.
     */
    public void setPaint(Paint textPaint) {
        try {
            if (isEnabled(this.text_color)) {
                textPaint.setColor(Color.parseColor("#" + ColorLookup.getInstance().getHex(this.text_color)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isEnabled(this.text_size_sp)) {
            // Paint.setTextSize takes pixels, unlike the TextView setter, so the sp value is
            // converted first.
            textPaint.setTextSize(ResourceUtils.spToPx(this.text_size_sp));
        }
        setTextLetterSpacing(textPaint);
        setTextFont(textPaint);
    }


    /**
     * Each setter checks only its own field, so any mix of set and unset values works.
     */
    public void setTextView(TextView textView) {
        setTextFont(textView);
        setTextSize(textView);
        setTextColor(textView);
        setTextLineSpacing(textView);
        setTextLetterSpacing(textView);
        setTextGravity(textView);
    }

    public void setViewGradient(ViewGroup viewGroup) {
        // The array needs at least two entries; only the first two are used, as the top and bottom
        // colors of a TOP_BOTTOM gradient that replaces the group's background.
        if (background_gradient != null) {
            int startColor = Color.parseColor("#" + ColorLookup.getInstance().getHex(background_gradient[0]));
            int endColor = Color.parseColor("#" + ColorLookup.getInstance().getHex(background_gradient[1]));

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{startColor, endColor});
            viewGroup.setBackground(gradientDrawable);
        }
    }


    /**
     * EditText is a TextView, so it gets the full text styling first and then the hint color.
     */
    public void setEditView(EditText editText) {
        setTextView(editText);
        setEditTextHintColor(editText);

    }

    public void setEditTextHintColor(EditText editText) {
        if (!isEnabled(this.text_placeholder)) {
            return;
        }

        try {
            if (!isEnabled(this.text_placeholder)) {
                return;
            }
            editText.setHintTextColor(Color.parseColor("#" + ColorLookup.getInstance().getHex(this.text_placeholder)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes a double so int and float fields can share one check; ints widen exactly, so -1
     * matches for both.
     */
    public boolean isEnabled(double valueCompare) {
        return valueCompare != -1;
    }
}
