package com.dorrara.core.util;

import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Which saved appliances can run a recipe: an appliance fits a resource of the recipe when it is
 * of the resource's type and, if the resource names a maker, from that maker.
 */
public class ApplianceMatcher {

    /**
     * The appliance to use: the default one among those that fit, else the first that fits; null
     * when none fits.
     */
    public static ApplianceDetail match(List<Resource> resources, List<ApplianceDetail> appliances) {
        List<ApplianceDetail> fitting = matching(resources, appliances);
        // matching gives null only when appliances is null; null and an empty list both mean
        // nothing fits.
        if (fitting == null || fitting.isEmpty()) {
            return null;
        }
        for (ApplianceDetail appliance : fitting) {
            // If several fitting appliances are marked default, the first in saved order wins.
            if (appliance.isIsDefault()) {
                return appliance;
            }
        }
        // With no default among them, saved order decides.
        return fitting.get(0);
    }

    /**
     * The appliances that fit any of the resources, in saved order; null when appliances is null.
     */
    public static List<ApplianceDetail> matching(List<Resource> resources, List<ApplianceDetail> appliances) {
        if (appliances == null) {
            return null;
        }
        List<ApplianceDetail> fitting = new ArrayList<>();
        if (resources == null) {
            return fitting;
        }
        for (ApplianceDetail appliance : appliances) {
            for (Resource resource : resources) {
                if (fits(resource, appliance)) {
                    fitting.add(appliance);
                    // Stop at the first resource that fits, so an appliance that fits several
                    // resources is still listed once.
                    break;
                }
            }
        }
        return fitting;
    }

    /**
     * True when at least one appliance fits the recipe's resources.
     */
    public static boolean matches(List<Resource> resources, List<ApplianceDetail> appliances) {
        List<ApplianceDetail> fitting = matching(resources, appliances);
        return fitting != null && !fitting.isEmpty();
    }

    private static boolean fits(Resource resource, ApplianceDetail appliance) {
        // A resource without a type fits nothing. Types compare without regard to case, so "Oven"
        // fits "oven".
        if (resource == null || appliance == null || StringUtil.isEmpty(resource.type)
                || !resource.type.equalsIgnoreCase(appliance.getType())) {
            return false;
        }
        // An empty partner accepts any maker. A null appliance partner never equals a named one.
        return StringUtil.isEmpty(resource.partner) || resource.partner.equalsIgnoreCase(appliance.getPartner());
    }
}
