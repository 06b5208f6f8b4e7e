/*
 * Holds one unit-of-measure record (id, name, parent id, singular and plural English labels,
 * display flag and type), plus four static unit ids that the converter compares ingredient unit
 * ids against. The converter fetches units by id from DataTable, reads the singular or plural
 * label to build amount text, and uses isEquals to match a free-text unit name.
 */
package com.dorrara.core.bean.units;

public class Unit {

    /**
     * UsConvertUtil compares these ids with Ingredients unit ids and Conversion target ids; they
     * are public and non-final, so reassigning one changes that matching everywhere.
     */
    public static int Cup = 3;
    public static int Tbsp = 16;
    public static int Tsp = 17;
    public static int toTaste = 23;

    public int id;
    public String name;
    public int parent_id;
    public String simplified_en;
    public String plural_en;
    /**
     * UsConvertUtil.needFraction treats a display value of exactly "0" as a request to print the
     * amount as a fraction instead of a decimal.
     */
    public String display;

    private String type;

    public Unit() {

    }

    /**
     * The short form copies name into the singular, plural and display fields, so isEquals matches
     * only that name; parent id becomes 0 and type becomes empty.
     */
    public Unit(int id, String name) {
        this(id, name, 0, name, name, name, "");
    }

    public Unit(int id, String name, int parent_id, String simplified_en, String plural_en, String display, String type) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
        this.simplified_en = simplified_en;
        this.plural_en = plural_en;
        this.display = display;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getSimplified_en() {
        return simplified_en;
    }

    public String getPlural_en() {
        return plural_en;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Compares targetUnit case-insensitively with the singular label, then the plural label, then
     * the name; for example, a unit with plural_en "cups" matches "CUPS". All three fields must be
     * non-null, since each is dereferenced.
     */
    public boolean isEquals(String targetUnit) {

        if (simplified_en.equalsIgnoreCase(targetUnit)) {
            return true;
        }

        if (plural_en.equalsIgnoreCase(targetUnit)) {
            return true;
        }

        if (name.equalsIgnoreCase(targetUnit)) {
            return true;
        }

        return false;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Unit{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parent_id=" + parent_id +
                ", simplified_en='" + simplified_en + '\'' +
                ", plural_en='" + plural_en + '\'' +
                ", display='" + display + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
