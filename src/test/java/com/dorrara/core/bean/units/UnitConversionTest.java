/*
 * Checks that ingredient amounts scale by the ratio of chosen to recipe servings and print in US
 * or metric units. Tests that touch units first wait in awaitTables until DataTable reports the
 * tables saved. The ingredient helper fills only the fields these descriptions read: name, plural,
 * amount and unit id. Fraction's decimal output is checked on its own, with no tables needed.
 */
package com.dorrara.core.bean.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrara.TestServer;
import com.dorrara.core.bean.recipe.Ingredients;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start loads the unit tables from the server; ingredients then scale to the chosen
 * servings and show in US or metric units.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest extends TestServer {

    private static Ingredients ingredient(String name, String plural, String deal, int unitId) {
        Ingredients ingredient = new Ingredients();
        ingredient.ingredient_name = name;
        ingredient.plural = plural;
        ingredient.deal = deal;
        ingredient.unit_id = unitId;
        return ingredient;
    }

    /**
     * Fails the test instead of hanging if the tables never finish saving.
     */
    private static void awaitTables() {
        assertTrue("tables loaded at start", idleUntil(DataTable::isSaved));
    }

    @Test
    public void cupsScaleToServingsAndConvertToMillilitres() {
        awaitTables();
        Ingredients flour = ingredient("Flour", "Flour", "3", Unit.Cup);
        // Scaling is chosen over recipe servings: 3 cups × 2/4 = 1 1/2 cups; the metric line shows
        // that same amount as 360 ml.
        assertEquals("flour (1 1/2 cups)", flour.getStepDescription("4", "2", false));
        assertEquals("flour (360 ml)", flour.getStepDescription("4", "2", true));
        // With equal servings the amount passes through unchanged.
        assertEquals("flour (3 cups)", flour.getStepDescription("4", "4", false));
        // 1/15 cup is 1 1/15 Tbsp: one Tbsp, and the rest (1/5 tsp) snapped to 1/8 tsp
        Ingredients oil = ingredient("Oil", "Oil", "1", Unit.Cup);
        assertEquals("oil (1 Tbsp 1/8 tsp)", oil.getStepDescription("15", "1", false));
    }

    @Test
    public void decimalsKeepTheAskedPrecisionAboveOne() {
        // At 0.01 precision, 1/3 prints as 0.33, and 1 1/2 prints as 1.50 with the trailing zero
        // kept.
        assertEquals("0.33", new Fraction("1/3").description(0.01f));
        assertEquals("1.50", new Fraction("1 1/2").description(0.01f));
    }

    @Test
    public void metricSourceConvertsToUsUnit() {
        awaitTables();
        Ingredients butter = ingredient("Butter", "Butter", "112", 31);
        // Equal servings leave 112 unscaled; US output shows 4 oz, while metric keeps the source's
        // 112 g.
        assertEquals("butter (4 oz)", butter.getStepDescription("2", "2", false));
        assertEquals("butter (112 g)", butter.getStepDescription("2", "2", true));
    }

    @Test
    public void unitlessAmountsPickSingularOrPluralAndToTasteStays() {
        awaitTables();
        Ingredients eggs = ingredient("Egg", "Eggs", "2", 0);
        // Unit id 0 prints a bare count: 2 × 2/4 = 1 takes the singular name, 2 × 8/4 = 4 the
        // plural.
        assertEquals("egg (1)", eggs.getStepDescription("4", "2", false));
        assertEquals("eggs (4)", eggs.getStepDescription("4", "8", false));
        Ingredients salt = ingredient("Salt", "Salt", "1", Unit.toTaste);
        // A to-taste amount ignores both the servings and the metric flag.
        assertEquals("salt (to taste)", salt.getStepDescription("4", "2", true));
    }
}
