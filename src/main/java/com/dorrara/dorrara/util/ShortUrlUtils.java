package com.dorrara.dorrara.util;

/**
 * Names of the files kept for sharing.
 */
public class ShortUrlUtils {

    /**
     * The file name of a recipe's shared cover ("recipe_12.jpg"); one per recipe, so sharing again
     * replaces it.
     */
    public static String getImageName(int recipeId) {
        // A negative id is kept as it is, as in "recipe_-3.jpg".
        return "recipe_" + recipeId + ".jpg";
    }
}
