package com.dorrara.dorrara.recipe;

/**
 * Where a recipe's JSON comes from, which decides the key its id is under: a push payload names
 * it "R", an answer of the server "id".
 */
public enum RecipeSource {
    NOTIFICATION("R"),
    SERVER("id");

    private final String idKey;

    RecipeSource(String idKey) {
        this.idKey = idKey;
    }

    /**
     * The JSON key the recipe's id is read from.
     */
    public String getIdKey() {
        return idKey;
    }
}
