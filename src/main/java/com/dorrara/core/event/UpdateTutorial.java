/*
 * Carries an int code, SHOW_END_DIALOG or FINISH_TUTORIAL, for the tutorial flow; the no-argument
 * constructor leaves it 0, which matches neither.
 */
package com.dorrara.core.event;

public class UpdateTutorial {

    public static final  int SHOW_END_DIALOG =1;
    public static final  int FINISH_TUTORIAL =2;

    public int getType() {
        return type;
    }

    public UpdateTutorial(int type) {
        this.type = type;
    }

    private int type;

    public UpdateTutorial() {
    }
}
