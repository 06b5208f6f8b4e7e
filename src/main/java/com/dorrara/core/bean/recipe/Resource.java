package com.dorrara.core.bean.recipe;

import java.io.Serializable;

/**
 * An appliance resource a recipe needs, from the recipe's "resources" array. Travels between the
 * cooking and oven screens as the "RECIPE_RESOURCES" extra; ApplianceMatcher reads it.
 */
public class Resource implements Serializable {
    /**
     * The kind of appliance, e.g. "oven".
     */
    public String type;
    /**
     * The maker the recipe's appliance instructions are written for; empty means any maker.
     */
    public String partner;
}
