package com.dorrara.core.bean.wiki;

/**
 * One text entry of a wiki section (a line of the opening, a tip, a storage hint...).
 */
public class Contents {

    /**
     * May be null or empty; getSeasonal skips such entries.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
