/*
 * Carries one of two count-update codes in a public, mutable type field.
 */
package com.dorrara.core.event;

public class UpdateRecipeFragmentEvent {

    public static final int UPDATE_COOKBOOK_COUNTS = 1;
    public static final int UPDATE_LIKE_COUNTS = 2;
    public int type;

    public UpdateRecipeFragmentEvent(int type) {
        this.type = type;
    }
}
