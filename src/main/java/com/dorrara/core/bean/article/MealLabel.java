package com.dorrara.core.bean.article;

/**
 * The meal label of an article block (the selection's "label" object).
 */
public class MealLabel {

    private int id;
    private String name;
    /**
     * Null when the JSON lacks the key, as for every reference field here.
     */
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
