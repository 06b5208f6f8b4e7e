package com.dorrara.dorrara.model;

/**
 * How many people a recipe of the old backend serves.
 */
public class Servings {

    /**
     * Fixed at construction. There is no range check, so zero or negative sizes pass through.
     */
    private final int size;

    public Servings(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
