/*
 * Carries an int type code; UPDATE_SERVE is the only code defined here.
 */
package com.dorrara.core.event;

public class UpdateRecipeEvent {

    public final static int UPDATE_SERVE = 1;


    private int type;

    public UpdateRecipeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
