package com.dorrara.dorrara.model;

/**
 * One ingredient line of a recipe of the old backend, as the user wrote it ("2 cups flour").
 */
public class Ingredient {

    private String name;

    public Ingredient(String name) {
        // A null name becomes "", so getName never returns null.
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }
}
