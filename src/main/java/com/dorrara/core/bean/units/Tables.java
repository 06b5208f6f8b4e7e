/*
 * Gson target for the downloaded unit tables, holding lists of units, conversions and categories
 * that DataTable.loadTable copies into its id-keyed maps. Gson also turns it back into the JSON
 * that DataTable stores, and toString leaves out categories.
 */
package com.dorrara.core.bean.units;

import java.util.ArrayList;

public class Tables {

    public ArrayList<Unit> units;

    public ArrayList<Unit> getUnits() {
        return units;
    }

    public ArrayList<Conversion> getConversions() {
        return conversions;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Conversion> conversions;
    public ArrayList<Category> categories;

    @Override
    public String toString() {
        return "Tables{" +
                "units=" + units +
                ", conversions=" + conversions +
                '}';
    }
}
