package com.dorrara.core.bean.setting;

/**
 * One global preference as a name/value pair, e.g. "tts_choices" with a ", "-separated value.
 */
public class Setting {

    private String name;
    /**
     * Always a string; callers split it, e.g. on ", ".
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
