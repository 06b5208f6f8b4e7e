/*
 * Holds an int state; the two constants name its codes, but the constructor accepts any value.
 */
package com.dorrara.core.event;

public class RecipeCardSaveEvent {


    public static final int SUCCESS= 654;
    public static final int FAILED= 565;

    public RecipeCardSaveEvent(int state) {
        this.state = state;
    }
    private int state;

    public int getState() {
        return state;
    }
}
