package com.dorrara.core.bean.react;

/**
 * Carries the name and id of a reviewed ingredient.
 */
public class ReviewIngredientReturnData {

    public String name;
    public int id;
}
