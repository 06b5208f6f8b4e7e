package com.dorrara.dorrara.view.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.app.ApplicationHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets (paths in the typeface_* strings) once each and hands out the
 * cached Typeface; a font that cannot be read falls back to the system default.
 */
public enum FontLoader {
    INSTANCE;

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Keyed by asset path. A path that failed to load is cached as DEFAULT too, so it is tried
     * only once. It is only touched inside the synchronized load.
     */
    private final Map<String, Typeface> cache = new HashMap<>();

    /**
     * The typeface of the font file at this assets path.
     */
    public synchronized Typeface load(String assetPath) {
        // A null or empty path gives DEFAULT and is not cached.
        if (assetPath == null || assetPath.isEmpty()) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            try {
                // Assets come from the application rather than a caller's context, so cached faces
                // hold no activity.
                typeface = Typeface.createFromAsset(ApplicationHolder.getInstance().getApplication().getAssets(), assetPath);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * The app's regular font in the style a text view asks for: android:textStyle from its XML
     * attributes, else the given style.
     */
    public Typeface createTypeface(Context context, AttributeSet attrs, int textStyle) {
        // Takes the raw Typeface style int: 0 normal, 1 bold, 2 italic, 3 both.
        int style = attrs == null ? textStyle : attrs.getAttributeIntValue(ANDROID_NS, "textStyle", textStyle);
        Typeface base = load(context.getString(R.string.typeface_regular));
        // NORMAL returns the cached face itself; other styles derive a new one from it each call.
        return style == Typeface.NORMAL ? base : Typeface.create(base, style);
    }
}
