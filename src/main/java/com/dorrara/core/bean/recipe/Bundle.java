package com.dorrara.core.bean.recipe;

import java.io.Serializable;
import java.util.List;

/**
 * A paid bundle a recipe belongs to, as listed in the recipe's "bundles" array. Not
 * android.os.Bundle.
 */
public class Bundle implements Serializable {

    private int id;
    private int price;
    /**
     * Null when the bundle has no "recipes" key.
     */
    private List<BundleRecipe> recipes;

    public int getId() {
        return id;
    }

    /**
     * Primitive, so a missing price reads as 0, which the recipe treats as free.
     */
    public int getPrice() {
        return price;
    }

    public List<BundleRecipe> getRecipes() {
        return recipes;
    }
}
