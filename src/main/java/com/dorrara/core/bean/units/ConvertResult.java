/*
 * Holds one ingredient amount in two forms side by side: the us (prep) amount and the tar
 * (converted) amount, each as a bare count, a count-with-unit string, a plural flag and a unit id.
 * Each of the three setters stores the values and then, if the app locale writes decimals with a
 * comma, turns every dot in the two count-with-unit strings into a comma, leaving the bare counts
 * alone. The readers take a boolean that picks the side, true for tar and false for us, and build
 * step text, shopping text, raw amounts or the matching Unit from DataTable.
 */
package com.dorrara.core.bean.units;

import android.os.Build;
import android.util.SparseArray;

import com.dorrara.core.AppState;

import java.util.Locale;

public class ConvertResult {
    public String ingName;
    public String ingNames;// 要转的ing name
    public String tarCount;//要转的ing换算出的数量
    public String usCount;//prep数量
    public String usCountUnit;//prep数量 + unit
    public String tarCountUnit;//要转的ing换算出的数量 + unit
    /**
     * The plural flags choose between ingName and ingNames in the description methods.
     */
    public boolean usIsPlural;
    public boolean tarIsPlural;

    /**
     * Set only by setUnitId and read by getCalUnit; they stay 0 until setUnitId is called.
     */
    public int usUnitId;
    public int tarUnitId;

    public ConvertResult() {
    }

    public ConvertResult(String usCount,//prep数量
                         String tarCount, // 要转的ing换算出的数量
                         String ingName, // 要转的ing name
                         String ingNames, // 要转的ing name
                         String usCountUnit, //prep数量 + unit
                         String tarCountUnit, //要转的ing换算出的数量 + unit
                         boolean usIsPlural,
                         boolean tarIsPlural
    ) {
        this.usCount = usCount;
        this.tarCount = tarCount;
        this.ingName = ingName;
        this.ingNames = ingNames;
        this.usCountUnit = usCountUnit;
        this.tarCountUnit = tarCountUnit;
        this.usIsPlural = usIsPlural;
        this.tarIsPlural = tarIsPlural;
        // Formats 1.5 with the app locale as a probe: output such as "1,50" means the locale uses
        // a comma, so "1.5 cups" becomes "1,5 cups"; replaceAll takes a regex, hence the escaped
        // dot.
        try {
            String mold = "%.2f";
            String newMold = String.format(getLocale(), mold, 1.5f);
            if (newMold.contains(",")) {
                this.usCountUnit = usCountUnit.replaceAll("\\.", ",");
                this.tarCountUnit = tarCountUnit.replaceAll("\\.", ",");
            }
        } catch (Exception e) {
            this.usCountUnit = usCountUnit;
            this.tarCountUnit = tarCountUnit;
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the constructor, for refilling an existing instance.
     */
    public void setConvertResult(String usCount,//prep数量
                                 String tarCount, // 要转的ing换算出的数量
                                 String ingName, // 要转的ing name
                                 String ingNames, // 要转的ing name
                                 String usCountUnit, //prep数量 + unit
                                 String tarCountUnit, //要转的ing换算出的数量 + unit
                                 boolean usIsPlural,
                                 boolean tarIsPlural) {
        this.usCount = usCount;
        this.tarCount = tarCount;
        this.ingName = ingName;
        this.ingNames = ingNames;
        this.usCountUnit = usCountUnit;
        this.tarCountUnit = tarCountUnit;
        this.usIsPlural = usIsPlural;
        this.tarIsPlural = tarIsPlural;
        try {
            String mold = "%.2f";
            String newMold = String.format(getLocale(), mold, 1.5f);
            if (newMold.contains(",")) {
                this.usCountUnit = usCountUnit.replaceAll("\\.", ",");
                this.tarCountUnit = tarCountUnit.replaceAll("\\.", ",");
            }
        } catch (Exception e) {
            this.usCountUnit = usCountUnit;
            this.tarCountUnit = tarCountUnit;
            e.printStackTrace();
        }
    }

    /**
     * Reads fixed keys: units and tarUnits hold the count at 0 and the count-with-unit at 1, names
     * holds singular at 0 and plural at 1, plurals holds us at 0 and tar at 1; a missing plural
     * key returns null and unboxing it throws before the try.
     */
    public void setConvertResult(SparseArray<String> units, SparseArray<String> tarUnits, SparseArray<String> names, SparseArray<Boolean> plurals) {
        this.usCount = units.get(0);
        this.tarCount = tarUnits.get(0);
        this.ingName = names.get(0);
        this.ingNames = names.get(1);
        this.usCountUnit = units.get(1);
        this.tarCountUnit = tarUnits.get(1);
        this.usIsPlural = plurals.get(0);
        this.tarIsPlural = plurals.get(1);
        try {
            String mold = "%.2f";
            String newMold = String.format(getLocale(), mold, 1.5f);
            if (newMold.contains(",")) {
                this.usCountUnit = usCountUnit.replaceAll("\\.", ",");
                this.tarCountUnit = tarCountUnit.replaceAll("\\.", ",");
            }
        } catch (Exception e) {
            this.usCountUnit = units.get(1);
            this.tarCountUnit = tarUnits.get(1);
            e.printStackTrace();
        }
    }


    /**
     * True uses the tar side, false the us side; the amount is appended in parentheses unless it
     * is "0" or empty, e.g. ingNames "Eggs", tarCountUnit "2" and tarIsPlural true give "eggs
     * (2)".
     */
    public String getStepDescription(boolean isOtherUnit) {
        String unit;
        String unitLower;
        String name;
        String namesS;
        boolean isPlural;
        if (isOtherUnit) {
            unit = " (" + tarCountUnit + ")";
            if (tarCountUnit.equals("0") || tarCountUnit.isEmpty()) {
                unit = "";
            }
            unitLower = ingName.toLowerCase(Locale.getDefault());
            namesS = ingNames.toLowerCase(Locale.getDefault());
            name = unitLower + unit;
            namesS = namesS + unit;
            isPlural = tarIsPlural;
        } else {
            unit = " (" + usCountUnit + ")";
            if (usCountUnit.equals("0") || usCountUnit.isEmpty()) {
                unit = "";
            }
            unitLower = ingName.toLowerCase(Locale.getDefault());
            namesS = ingNames.toLowerCase(Locale.getDefault());
            name = unitLower + unit;
            namesS = namesS + unit;
            isPlural = usIsPlural;
        }

        return isPlural ? namesS : name;
    }

    /**
     * Returns the lowercased name with no amount, and the tar plural flag alone picks singular or
     * plural.
     */
    public String getStepDescription() {
        String unitLower;
        String name;
        String namesS;
        boolean isPlural;

        unitLower = ingName.toLowerCase(Locale.getDefault());
        namesS = ingNames.toLowerCase(Locale.getDefault());
        name = unitLower;
        isPlural = tarIsPlural;

        return isPlural ? namesS : name;
    }

    /**
     * Key 0 is the us unit id and key 1 the tar unit id; a missing key unboxes null and throws.
     */
    public void setUnitId(SparseArray<Integer> units) {
        this.usUnitId = units.get(0);
        this.tarUnitId = units.get(1);
    }

    /**
     * Both branches yield the chosen count-with-unit plus a trailing space, so the plural flag
     * does not change the result, e.g. "2 cups ".
     */
    public String getShoppingDescription(boolean isOtherUnit) {
        String unit;
        String namesS;
        boolean isPlural;
        if (isOtherUnit) {
            unit = this.tarCountUnit + " ";
            namesS = this.tarCountUnit + " ";
            isPlural = tarIsPlural;
        } else {
            unit = this.usCountUnit + " ";
            namesS = this.usCountUnit + " ";
            isPlural = usIsPlural;
        }


        return isPlural ? namesS : unit;
    }
    public String getAmount(boolean b) {
        return b ? tarCountUnit : usCountUnit;
    }

    /**
     * API 24 and up expose a locale list whose first entry is used; older versions have only the
     * single locale field.
     */
    private Locale getLocale() {
        Locale mLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocale = AppState.getInstance().context.getResources().getConfiguration().getLocales().get(0);
        } else {
            mLocale = AppState.getInstance().context.getResources().getConfiguration().locale;
        }
        return mLocale;
    }
    /**
     * Returns the same text as getShoppingDescription.
     */
    public String getDisplayQuantity(boolean b) {
       return this.getShoppingDescription(b);
    }

    /**
     * Looks up the chosen side's unit id in DataTable and returns an empty Unit rather than null
     * when none matches, so callers need no null check.
     */
    public Unit getCalUnit(boolean b) {
        int id = b ? tarUnitId : usUnitId;
        Unit calUnit = DataTable.getInstance().getUnit(id);
        if (calUnit == null){
            calUnit = new Unit();
        }
        return calUnit;
    }

    /**
     * Returns the bare count without its unit, using the same side flag as the other readers.
     */
    public String getDeal(boolean b) {
        return b ? tarCount : usCount;
    }
}
