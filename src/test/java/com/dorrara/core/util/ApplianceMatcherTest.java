/*
 * Checks ApplianceMatcher against three saved appliances parsed by Gson: two ovens (id 11, and id
 * 12 marked default) and one fridge (id 13). The tests cover matching by resource type, narrowing
 * by partner, case-insensitive comparison, and the choice of the default among fitting appliances.
 */
package com.dorrara.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Resource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/**
 * Which saved appliances a recipe's resources accept, and which one the oven screen picks.
 */
public class ApplianceMatcherTest {

    private final List<ApplianceDetail> saved = new Gson().fromJson("["
            + "{\"id\":11,\"type\":\"oven\",\"partner\":\"ge\",\"is_default\":false},"
            + "{\"id\":12,\"type\":\"oven\",\"partner\":\"whirlpool\",\"is_default\":true},"
            + "{\"id\":13,\"type\":\"fridge\",\"partner\":\"ge\",\"is_default\":false}]",
            new TypeToken<List<ApplianceDetail>>() {}.getType());

    @Test
    public void picksTheDefaultAmongFittingAppliances() {
        // Both ovens fit a plain oven resource and the fridge does not, so matching returns 2 and
        // match picks id 12 for its is_default flag.
        assertEquals(12, ApplianceMatcher.match(resources("oven", null), saved).getId());
        assertEquals(2, ApplianceMatcher.matching(resources("oven", null), saved).size());
    }

    @Test
    public void aNamedMakerNarrowsTheChoice() {
        // "GE" still matches the saved "ge", so the partner comparison ignores case and only oven
        // 11 remains.
        assertEquals(11, ApplianceMatcher.match(resources("oven", "GE"), saved).getId());
        assertEquals(1, ApplianceMatcher.matching(resources("oven", "ge"), saved).size());
    }

    @Test
    public void aRecipeWithoutResourcesNeedsNoAppliance() {
        // Null resources, and a type no saved appliance has, both give no match. The last
        // assertion shows "OVEN" matches "oven", so type ignores case too.
        assertFalse(ApplianceMatcher.matches(null, saved));
        assertFalse(ApplianceMatcher.matches(resources("microwave", null), saved));
        assertNull(ApplianceMatcher.match(Collections.<Resource>emptyList(), saved));
        assertTrue(ApplianceMatcher.matches(resources("OVEN", null), saved));
    }

    /**
     * Wraps one resource with the given type and partner (null meaning any maker) in an immutable
     * single-item list.
     */
    private static List<Resource> resources(String type, String partner) {
        Resource resource = new Resource();
        resource.type = type;
        resource.partner = partner;
        return Collections.singletonList(resource);
    }
}
