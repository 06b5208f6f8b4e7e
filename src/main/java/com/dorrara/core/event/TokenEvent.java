/*
 * Signals the result of a token refresh as an int type.
 */
package com.dorrara.core.event;

public class TokenEvent {

    public static final int TYPE_REFRESH_SUCCESSFUL = 1;
    public static final int TYPE_REFRESH_FAILED = -1;
    private int mType = 0;

    /**
     * Leaves the type at 0, which matches neither constant.
     */
    public TokenEvent() {
    }

    public TokenEvent(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }
}
