/*
 * Carries an int code naming which part of the profile to update.
 */
package com.dorrara.core.event;

public class UpdateProfileEvent {

    public static final int UPDATE_PROFILE_HEADER = 1;
    public static final int UPDATE_COOKBOOK_DELETE = 2;
    public static final int UPDATE_COOKBOOK_EDIT = 3;
    public static final int UPDATE_COOKBOOK_ADD = 4;
    public static final int UPDATE_COOKBOOK_LIST_DELETE = 5;
    public static final int UPDATE_SCROLL = 6;

    /**
     * Codes jump from 6 to 10. The no-argument constructor leaves type at 0, which matches none of
     * them.
     */
    public static final int UPDATE_FRAGMENT = 10;
    public static final int UPDATE_LIKE = 11;
    public static final int UPDATE_PROFILE = 12;
    private int type;

    public UpdateProfileEvent() {
    }

    public UpdateProfileEvent(int type) {
        this.type = type;
    }

    public int getType (){
        return this.type;
    }
}
