/*
 * Carries an int code telling which setting changed, UPDATE_VOICE, UPDATE_PUSH or UPDATE_UNIT; the
 * no-argument constructor leaves it 0, matching none of them.
 */
package com.dorrara.core.event;

public class UpdateSettingEvent {

    public static final  int UPDATE_VOICE =1;
    public static final int UPDATE_PUSH =2;
    public static final int UPDATE_UNIT =3;

    public int getType() {
        return type;
    }

    public UpdateSettingEvent(int type) {
        this.type = type;
    }

    private int type;

    public UpdateSettingEvent() {
    }
}
