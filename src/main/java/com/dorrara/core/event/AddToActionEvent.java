/*
 * Carries a requested add action, given as one of the three string constants, and the recipe it
 * applies to.
 */
package com.dorrara.core.event;

public class AddToActionEvent {

    public final static String ADD_TO_MEAL_PLAN = "ADD_TO_MEAL_PLAN";
    public final static String ADD_TO_SHOPPING_LIST = "ADD_TO_SHOPPING_LIST";
    public final static String ADD_TO_COOKBOOK = "ADD_TO_COOKBOOK";

    /**
     * The initializer is always overwritten, because both constructors assign type.
     */
    private String type = ADD_TO_MEAL_PLAN;
    private int recipeId;

    /**
     * Recipe id defaults to 0 here; setRecipeId can fill it in later.
     */
    public AddToActionEvent(String type) {
        this(type, 0);
    }

    public AddToActionEvent(String type, int recipeId) {
        this.type = type;
        this.recipeId = recipeId;
    }

    public String getType () {
        return type;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public String toString() {
        return "AddToActionEvent{" +
                "type='" + type + '\'' +
                ", recipeId=" + recipeId +
                '}';
    }
}
