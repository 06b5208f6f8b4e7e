package com.dorrara.dorrara.oven;

import com.dorrara.dorrara.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The label shown for each oven mode an instruction or the oven names.
 */
public class ModeLabels {

    /**
     * Keys are lower-case and lookups are exact. A mode not listed returns null from get.
     */
    public static final Map<String, Integer> labels = new HashMap<>();

    static {
        labels.put("bake", R.string.oven_mode_bake);
        labels.put("roast", R.string.oven_mode_roast);
        labels.put("broil", R.string.oven_mode_broil);
    }
}
