package com.dorrara.core.bean.recipe;

import java.io.Serializable;

/**
 * An appliance resource a recipe needs, from the recipe's "resources" array. Travels between the
 * cooking and oven screens as the "RECIPE_RESOURCES" extra. No field is read in this tree yet.
 */
public class Resource implements Serializable {
}
