package com.dorrara.core.util;

import com.dorrara.core.bean.recipe.Ingredients;
import com.dorrara.core.bean.units.ConvertParam;
import com.dorrara.core.bean.units.UsConvertUtil;

/**
 * Turns an ingredient into display text for a serving size: the amount is scaled from the
 * recipe's servings to the chosen ones and converted through the unit tables.
 */
public class IngredientTextFormatter {

    /**
     * @param servings       the recipe's own serving count
     * @param customServings the serving count chosen by the user
     * @param otherUnit      true for the converted (target) unit system, false for the recipe's US one
     */
    public static String formatStepDescription(Ingredients ingredient, String servings, String customServings, boolean otherUnit) {
        // Serving counts are passed as text. Both methods build the same conversion and differ
        // only in which text they read.
        return UsConvertUtil.getInstance().getIngCount(new ConvertParam(ingredient, servings, customServings)).getStepDescription(otherUnit);
    }

    /**
     * The shopping-list wording of the same scaled and converted amount; the parameters are as for
     * formatStepDescription.
     */
    public static String formatShoppingDescription(Ingredients ingredient, String servings, String customServings, boolean otherUnit) {
        return UsConvertUtil.getInstance().getIngCount(new ConvertParam(ingredient, servings, customServings)).getShoppingDescription(otherUnit);
    }
}
