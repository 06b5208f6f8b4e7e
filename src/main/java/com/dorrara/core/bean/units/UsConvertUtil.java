/*
 * Converts a recipe ingredient's stored amount into a pair of display strings, one for US units
 * and one for the other system, scaled to the requested serving size. getIngCount drives it: it
 * divides the stored amount by the recipe's serving size, finds the DataTable Conversion whose
 * source is the ingredient's unit, and builds each side through getCalCount and getUnitCount,
 * which choose singular or plural labels and decimal or fraction text. Any side measured in cups
 * is then re-rendered as whole cups plus the nearest common fraction, with leftovers broken into
 * Tbsp and tsp through convertCup, convertTbsp and convertTsp. Each result is a two-entry
 * SparseArray whose index 0 is the bare amount and whose index 1 is the amount with its unit
 * label.
 */
package com.dorrara.core.bean.units;

import android.util.SparseArray;

import com.dorrara.core.bean.recipe.Ingredients;
import com.dorrara.core.util.StringUtil;

import java.util.Locale;

public class UsConvertUtil {

    private static UsConvertUtil ourInstance = new UsConvertUtil();

    /**
     * The static field is created eagerly at class load, so the null branch runs only if the field
     * is cleared.
     */
    public static UsConvertUtil getInstance() {
        if (ourInstance == null) ourInstance = new UsConvertUtil();
        return ourInstance;
    }

    /**
     * Returns 0 both for empty text and for text Integer.parseInt rejects, so callers cannot tell
     * a real "0" from bad input.
     */
    public int stringToInt(String str) {
        if (StringUtil.isEmpty(str))
            return 0;

        int intVal = 0;
        try {
            intVal = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return intVal;
    }

    /**
     * Any text Float.parseFloat rejects with NumberFormatException yields 0; a fraction such as
     * "1/2" therefore reads as 0.
     */
    public float stringToFloat(String str) {
        float mValue = 0;
        try {
            mValue = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }
        return mValue;
    }

    /**
     * Scans in ascending key order, and the first conversion whose source id equals unitId wins. A
     * null result means the unit has no conversion, which getIngCount handles by showing the
     * amount unconverted.
     */
    private Conversion getConversion(int unitId) {
        SparseArray<Conversion> mCon = DataTable.getInstance().getConversion();
        for (int i = 0; i < mCon.size(); i++) {
            Conversion con = mCon.valueAt(i);
            if (con.getSource_id() == unitId) {
                return con;
            }
        }
        return null;
    }


    private String trimright0(double d) {
        // Locale.US keeps the decimal separator a dot, and the trailing-zero and trailing-dot
        // trimming below depends on that.
        String val = String.format(Locale.US, "%.2f", d);
        int len = val.length();
        // Cuts trailing zeros one at a time; the dot from %.2f stops the loop before any zero of
        // the integer part is reached, so 10.0 keeps its "10".
        for (int i = 0; i < len; i++) {
            if (val.endsWith("0")) {
                val = val.substring(0, val.length() - 1);
            } else {
                break;
            }
        }

        // Drops a dot left bare by the loop: 0.5 gives "0.50" and then "0.5", while 2.0 gives
        // "2.00", then "2.", then "2".
        if (val.endsWith(".")) {
            val = val.substring(0, val.length() - 1);
        }
        return val;
    }

    /**
     * True only when the unit exists and its display field is exactly "0".
     */
    public boolean needFraction(Unit unit) {
        if (unit != null) {
            String display = unit.getDisplay();
            if (!StringUtil.isEmpty(display) && "0".equalsIgnoreCase(display)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the amount text for one side. Counts up to 1 use the singular label and larger ones
     * the plural; units flagged by needFraction keep the fraction's own text, and others get a
     * decimal. For example, 0.25 gives "0.25 " plus the singular label, and 2.6 gives "3 " plus
     * the plural label through round.
     */
    private SparseArray<String> getUnitCount(Fraction fraction, Unit unit) {
        // The 0.1f description is parsed as a float only to choose singular or plural and to
        // produce the decimal text; text that does not parse becomes 0.
        float mValue = stringToFloat(fraction.description(0.1f));
        String amount;
        String strUnit = "";
        SparseArray<String> mSpStr = new SparseArray<>(2);
        if (mValue <= 1f) {
            if (needFraction(unit)) {
                amount = fraction.description();
                strUnit = amount + " " + unit.getSimplified_en();
            } else {
                amount = trimright0(mValue);
                strUnit = amount + " " + unit.getSimplified_en();
            }
        } else {
            if (needFraction(unit)) {
                amount = fraction.description();
                strUnit = amount + " " + unit.getPlural_en();
            } else {
                amount = round(mValue);
                strUnit = amount + " " + unit.getPlural_en();
            }
        }
        mSpStr.put(0, amount);
        mSpStr.put(1, strUnit);

        return mSpStr;
    }

    /**
     * Strips the " tsp" label and returns whole numbers as they are. Otherwise it snaps the
     * fractional part down to the nearest of 3/4, 2/3, 1/2, 1/3 or 1/4 and prefixes the whole part
     * unless that part is "0". For example, 5/8 lies in [1/2, 2/3) and becomes "1/2 tsp".
     */
    private String convertTsp(String tspAmount) {
        String tspStr = " tsp";
        int index = tspAmount.indexOf(tspStr);
        if (index != -1) {
            tspAmount = tspAmount.substring(0, index);
        } else {
            tspStr = " tsps";
            index = tspAmount.indexOf(tspStr);
            if (index != -1)
                tspAmount = tspAmount.substring(0, index);
        }

        Fraction fOri = new Fraction(tspAmount);

        String fOrigInt = fOri.getIntPart().description();
        Fraction fOrig = fOri.getFenshuPart();

        if (fOri.isInt()) {
            return tspAmount + tspStr;
        }

        Fraction f34 = new Fraction("3/4");
        Fraction f23 = new Fraction("2/3");
        Fraction f12 = new Fraction("1/2");
        Fraction f13 = new Fraction("1/3");
        Fraction f14 = new Fraction("1/4");

        String strReval;
        // Each band is closed below and open above, so an exact 2/3 stays 2/3 rather than dropping
        // to 1/2.
        if (fOrig.isLessThan(new Fraction("1")) && fOrig.isBiggerOrEqual(f34)) {
            strReval = "3/4" + tspStr;
        } else if (fOrig.isLessThan(f34) && fOrig.isBiggerOrEqual(f23)) {
            strReval = "2/3" + tspStr;
        } else if (fOrig.isLessThan(f23) && fOrig.isBiggerOrEqual(f12)) {
            strReval = "1/2" + tspStr;
        } else if (fOrig.isLessThan(f12) && fOrig.isBiggerOrEqual(f13)) {
            strReval = "1/3" + tspStr;
        } else if (fOrig.isLessThan(f13) && fOrig.isBiggerOrEqual(f14)) {
            strReval = "1/4" + tspStr;
        } else {
            // Only fractional parts below 1/4 reach this branch, because whole amounts returned
            // earlier; all of them are shown as 1/8.
            strReval = "1/8" + tspStr;
        }

        String intV = fOrigInt;


        //转化结果 不进行合体，
        strReval = intV.equalsIgnoreCase("0") ? strReval : intV + " " + strReval;
        return strReval;
    }

    /**
     * Uses the same snapping ladder as convertTsp, but the part cut off by snapping is kept:
     * converTbspSubValue turns it into teaspoons (×3) and appends it. A fractional part below 1/4
     * is converted to teaspoons entirely. For example, 7/10 snaps to 2/3, the leftover 1/30 Tbsp
     * is 1/10 tsp, and convertTsp shows that as 1/8, giving "2/3 Tbsp 1/8 tsp".
     */
    private String convertTbsp(String fullAmount) {
        String strTsp = " Tbsp";
        int index = fullAmount.indexOf(strTsp);
        if (index != -1) {
            fullAmount = fullAmount.substring(0, index);
        } else {
            strTsp = " Tbsps";
            index = fullAmount.indexOf(strTsp);
            if (index != -1)
                fullAmount = fullAmount.substring(0, index);
        }

        Fraction fOri = new Fraction(fullAmount);

        String fOrigInt = fOri.getIntPart().description();
        Fraction fOrig = fOri.getFenshuPart();

        //无小数部分
        if (fOri.isInt()) {
            return fullAmount + strTsp;
        }

        Fraction f34 = new Fraction("3/4");
        Fraction f23 = new Fraction("2/3");
        Fraction f12 = new Fraction("1/2");
        Fraction f13 = new Fraction("1/3");
        Fraction f14 = new Fraction("1/4");

        String strReval;
        if (fOrig.isLessThan(new Fraction("1")) && fOrig.isBiggerOrEqual(f34)) {
            strReval = converTbspSubValue(fOrig, "3/4", strTsp);
        } else if (fOrig.isLessThan(f34) && fOrig.isBiggerOrEqual(f23)) {
            strReval = converTbspSubValue(fOrig, "2/3", strTsp);
        } else if (fOrig.isLessThan(f23) && fOrig.isBiggerOrEqual(f12)) {
            strReval = converTbspSubValue(fOrig, "1/2", strTsp);
        } else if (fOrig.isLessThan(f12) && fOrig.isBiggerOrEqual(f13)) {
            strReval = converTbspSubValue(fOrig, "1/3", strTsp);
        } else if (fOrig.isLessThan(f13) && fOrig.isBiggerOrEqual(f14)) {
            strReval = converTbspSubValue(fOrig, "1/4", strTsp);
        } else {
            Fraction mTsp = new Fraction("3/1");
            mTsp = fOrig.multi(mTsp);//转化为Tsp
            strReval = convertTsp(mTsp.description() + " tsp");
            // The whole Tbsp keep their label, as in "1 Tbsp 1/8 tsp".
            if (!fOrigInt.equalsIgnoreCase("0")) {
                strReval = strTsp.trim() + " " + strReval;
            }
        }

        String intV = fOrigInt;


        //转化结果 不进行合体，
        strReval = intV.equalsIgnoreCase("0") ? strReval : intV + " " + strReval;
        return strReval;
    }

    /**
     * Works like convertTbsp one level up: the snapping leftover becomes tablespoons (×16) through
     * converCupSubValue, and below 1/4 the whole fractional part goes to convertTbsp. In that last
     * case the whole cups need their own label, singular for 1 and plural above. For example, 2
     * 1/8 cups gives 1/8 × 16 = 2 Tbsp, which is whole, so the text is "2 cups 2 Tbsp".
     */
    private String convertCup(String fullPath) {
        String  returnStr;

        // Searches " cups" before " cup" so that a plural label is kept as " cups" instead of
        // being matched by the singular, which also occurs inside it.
        String strTsp = " cups";
        int index = fullPath.indexOf(strTsp);
        if (index != -1) {
            fullPath = fullPath.substring(0, index);
        } else {
            strTsp = " cup";
            index = fullPath.indexOf(strTsp);
            if (index != -1)
                fullPath = fullPath.substring(0, index);
        }

        Fraction fOri = new Fraction(fullPath);

        String fOrigInt = fOri.getIntPart().description();
        Fraction fOrig = fOri.getFenshuPart();

        //无小数部分
        if (fOri.isInt()) {
            return fullPath + strTsp;
        }

        Fraction f34 = new Fraction("3/4");
        Fraction f23 = new Fraction("2/3");
        Fraction f12 = new Fraction("1/2");
        Fraction f13 = new Fraction("1/3");
        Fraction f14 = new Fraction("1/4");

        boolean  needCupString = false;

        if (fOrig.isLessThan(new Fraction("1")) && fOrig.isBiggerOrEqual(f34)) {
            returnStr = converCupSubValue(fOrig, "3/4", strTsp);
        } else if (fOrig.isLessThan(f34) && fOrig.isBiggerOrEqual(f23)) {
            returnStr = converCupSubValue(fOrig, "2/3", strTsp);
        } else if (fOrig.isLessThan(f23) && fOrig.isBiggerOrEqual(f12)) {
            returnStr = converCupSubValue(fOrig, "1/2", strTsp);
        } else if (fOrig.isLessThan(f12) && fOrig.isBiggerOrEqual(f13)) {
            returnStr = converCupSubValue(fOrig, "1/3", strTsp);
        } else if (fOrig.isLessThan(f13) && fOrig.isBiggerOrEqual(f14)) {
            returnStr = converCupSubValue(fOrig, "1/4", strTsp);
        } else {
            Fraction mTsp = new Fraction("16/1");
            mTsp = fOrig.multi(mTsp);//转化为Tbsp
            returnStr = convertTbsp(mTsp.description() + " Tbsp");
            needCupString=true;
        }

        String intV = fOrigInt;

        String cupStr="";
        if(needCupString){
            int cupNum = stringToInt(intV);
            cupStr=cupNum>1?" cups":" cup";
        }

        //转化结果 不进行合体，
        returnStr = intV.equalsIgnoreCase("0") ? returnStr : intV + cupStr + " " + returnStr;
        return returnStr;
    }

    /**
     * 将fraction 减去 ma，余下部分转化为Tbsp
     */
    private String converCupSubValue(Fraction fraction,String ma,String tspStr){
        Fraction f2=new Fraction(ma);
        Fraction fNew=fraction.subtraction(f2);
        String description=fNew.description();

        // The remainder is checked as text: a description of "0" means the amount sat exactly on
        // the snapped fraction, so no Tbsp tail is added.
        if(description.equalsIgnoreCase("0")){
            return ma+tspStr;
        }

        Fraction mTsp = new Fraction("16/1");
        mTsp = new Fraction(description).multi(mTsp);//转化为Tbsp
        String strReval = convertTbsp(mTsp.description() + " Tbsp");

        return ma+tspStr+" "+strReval;
    }

    /**
     * 将fraction 减去 ma，余下部分转化为Tsp
     */
    private String converTbspSubValue(Fraction fraction,String ma,String tspStr){
        Fraction f2=new Fraction(ma);
        Fraction fNew=fraction.subtraction(f2);
        String description=fNew.description();

        // Uses the same exact-match shortcut as converCupSubValue; otherwise the leftover times 3
        // is snapped again by convertTsp's own ladder.
        if(description.equalsIgnoreCase("0")){
            return ma+tspStr;
        }

        Fraction mTsp = new Fraction("3/1");
        mTsp = new Fraction(description).multi(mTsp);//转化为Tsp
        String strReval = convertTsp(mTsp.description() + " tsp");

        return ma+tspStr+" "+strReval;
    }

    /**
     * getIngCount calls this only for Cup ingredients that carry a cup_conversion, whose split
     * form holds a value at index 0 and a unit name at index 1. If the source unit does not answer
     * to that name, a copy is returned with its target set to the named unit and its value
     * replaced. Otherwise, or when the field is empty, the original comes back; an unknown target
     * unit yields null.
     */
    public Conversion getFixedConversion(Conversion conversion, Ingredients ingredients) {

        Conversion newCon = new Conversion(conversion);

        if (StringUtil.isEmpty(ingredients.getCup_conversion()))
            return conversion;

        String mUnit = ingredients.getCup_conversion_split_value()[1];
        String mValue = ingredients.getCup_conversion_split_value()[0];

        Unit targetUnit = DataTable.getInstance().getUnit(newCon.getTarget_id());
        Unit sourceUnit = DataTable.getInstance().getUnit(newCon.getSource_id());

        if (targetUnit == null) return null;

        if (!StringUtil.isEmpty(ingredients.cup_conversion)&&!sourceUnit.isEquals(mUnit)) {
            newCon.target_id = DataTable.getInstance().getUnit(mUnit).getId();
            newCon.value = mValue;
            return newCon;
        }

        return conversion;
    }

    /**
     * Index 0 is the singular ingredient name; index 1 falls back to it when no plural is stored.
     */
    private SparseArray<String> getIngName(Ingredients ing) {
        SparseArray<String> spIngName = new SparseArray<>(2);
        spIngName.put(0, ing.getIngredient_name());
        spIngName.put(1, StringUtil.isEmpty(ing.getPlural()) ? ing.getIngredient_name() : ing.getPlural());
        return spIngName;
    }

    /**
     * Each flag is true when its parsed amount exceeds 1: index 0 for the count side and index 1
     * for the unit side, matching the arrays built in getIngCount.
     */
    private SparseArray<Boolean>  getIsPlural(String count,String unit){
        SparseArray<Boolean> mSpIsPlural=new SparseArray<>(2);
        boolean countPlural=new Fraction(count).getDoubleValue()>1;
        boolean unitPlural=new Fraction(unit).getDoubleValue()>1;
        mSpIsPlural.put(0, countPlural);
        mSpIsPlural.put(1, unitPlural);
        return mSpIsPlural;
    }




    /**
     * 根据 unit_id 和参数 计算 美制-英制 结果。
     */
    private SparseArray<String> getCalCount(int unitId, String unitString, String name, Fraction deal) {

        // Multiplies the per-serving deal by unitString, which is either the recipe's real size or
        // the conversion's value. With a known unit the result is formatted by getUnitCount;
        // otherwise the bare description is joined with the given name.
        SparseArray<String> mSPCountStr = new SparseArray<>(2);

        Unit mUnit = DataTable.getInstance().getUnit(unitId);

        Fraction fractionDeal = new Fraction(unitString);
        // 数量小于1时，截取前11个字符再转化为分数
        if (!StringUtil.isEmpty(unitString) && stringToFloat(unitString) < 1f) {
            unitString = unitString.length() > 11 ? unitString.substring(0, 11) : unitString;

            fractionDeal = new Fraction(unitString);
        }

        deal = deal.multi(fractionDeal);

        if (mUnit != null) {
            SparseArray<String> mUnitStr = getUnitCount(deal, mUnit);
            mSPCountStr.put(0, mUnitStr.get(0));
            mSPCountStr.put(1, mUnitStr.get(1));
        } else {

            mSPCountStr.put(0, deal.description());
            mSPCountStr.put(1, deal.description() + " " + name);
        }

        return mSPCountStr;
    }

    /**
     * 将原数量转化为结果：
     *
     * @return
     */
    public ConvertResult getIngCount(ConvertParam param) {
        ConvertResult convertResult = new ConvertResult();

        Ingredients ing = param.ing;

        String originalcount = ing.getDeal();

        SparseArray<Integer> spUnit = new SparseArray<>(2);
        int mFromId = ing.getUnit_id();
        spUnit.put(0, mFromId);
        spUnit.put(1, mFromId);

        SparseArray<String> mSPCountStr = new SparseArray<>(2);
        SparseArray<String> mSPUnitStr = new SparseArray<>(2);

        SparseArray<String> spIngName = getIngName(param.ing);//格式化ing.get 复数形式
        SparseArray<Boolean> mSpIsPlural = new SparseArray<>(2);
        mSpIsPlural.put(0, false);
        mSpIsPlural.put(1, false);

        // Amounts "to taste" skip scaling and conversion: both sides show "to taste" with an empty
        // bare amount, both unit ids stay the source id, and neither side is plural.
        if (mFromId == Unit.toTaste) { //这个不转了
            mSPCountStr.put(0, "");
            mSPUnitStr.put(0, "");

            mSPCountStr.put(1, "to taste");
            mSPUnitStr.put(1, "to taste");

            //here change amount
            convertResult.setConvertResult(mSPCountStr, mSPUnitStr, spIngName, mSpIsPlural);
            convertResult.setUnitId(spUnit);
            return convertResult;
        }


        // Id 0 marks an ingredient without a unit, so its amount is later printed without a label.
        Unit mUnit = DataTable.getInstance().getUnit(mFromId);
        if (mFromId == 0) {
            mUnit = null;
        }
        Conversion mCon = getConversion(mFromId);

        int mToId = mFromId;
        if (mCon != null) {
            // Tbsp and Tsp always keep their table conversion; only Cup ingredients that have
            // their own cup conversion get one rewritten by getFixedConversion.
            if ((mFromId == Unit.Tbsp) || (mFromId == Unit.Tsp)) {
                //do nothing !!!!!
            } else {
                if (param.ing.hasCup_conversion() && mFromId == Unit.Cup) {
                    mCon = getFixedConversion(mCon, param.ing);
                }
            }

            mToId = mCon.getTarget_id();
        }

        Fraction deal = new Fraction(originalcount);
        Fraction servingSize = new Fraction(param.m_servingSize);

        //美制英制转换后，以（ori.deal/ori.servingSize）*real.servingSize
        // 美制英制转化尺寸是converion中的value值。
        deal = deal.division(servingSize);

        if (mCon != null) {
            // Source and target names split on ":" with the system at index 0 and a name at index
            // 1; a source system of "US" decides which side is computed from realSize and which
            // from the conversion value.
            String[] name = mCon.getSource_name().split(":");
            String[] nameTarget = mCon.getTarget_name().split(":");

            //1.source size: 原始单位在原始配料中对应用量  param.realSize
            //2.value : source size在原始转换单位下的值 conversion.getValue
            //3.美制为第一个结果，英制为第二个结果

            String realSize = param.realSize;
            String conVal = mCon.getValue();

            // For a US source, the count array gets the source amount and the unit array gets the
            // converted one. The ids are then swapped so that spUnit index 0 always names the unit
            // of the count array, and index 1 the unit of the unit array.
            if (name[0].equalsIgnoreCase("US")) {

                mSPCountStr = getCalCount(mFromId, realSize, name[1], deal);

                deal = deal.multi(new Fraction(realSize));
                //利用value 计算
                mSPUnitStr = getCalCount(mToId, conVal, name[1], deal);

                //美制英制调转位置
                int index = mFromId;
                mFromId = mToId;
                mToId = index;
            } else {

                // For a non-US source, the source amount goes to the unit array and the converted
                // US amount goes to the count array. deal is reset from that count text, so in
                // both branches deal ends up holding the US-side amount.
                mSPUnitStr = getCalCount(mFromId, realSize, name[1], deal);

                deal = deal.multi(new Fraction(realSize));
                mSPCountStr = getCalCount(mToId, conVal, nameTarget[1], deal);

                Fraction _deal = new Fraction(mSPCountStr.get(0));
                deal = _deal;
            }

            // 1 cup = 48 tsp
            String tspAmount = deal.multi(new Fraction("48/1")).description();
            // tspAmount is deal times 48. Whichever side is in cups has its label text rebuilt by
            // convertCup, its bare amount replaced by this teaspoon count and its id switched to
            // Unit.Tsp.
            if (mFromId == Unit.Cup) {
                mSPUnitStr.put(1, convertCup(mSPUnitStr.get(1)));
                mSPUnitStr.put(0, tspAmount);
                mFromId = Unit.Tsp;
            }
            if (mToId == Unit.Cup) {
                mSPCountStr.put(1, convertCup(mSPCountStr.get(1)));
                mSPCountStr.put(0, tspAmount);
                mToId = Unit.Tsp;
            }

            spUnit.put(0, mToId);
            spUnit.put(1, mFromId);
        } else {

            // Without a conversion, the amount is the per-serving deal times realSize, formatted
            // once; both sides then point to the same array and both unit ids stay the source id.
            deal = deal.multi(new Fraction(param.realSize));

            if (mUnit != null && mUnit.getId() != 0) {

                mSPCountStr = getUnitCount(deal, mUnit);

            } else {

                mSPCountStr.put(0, deal.description());
                mSPCountStr.put(1, deal.description());
            }

            mSPUnitStr = mSPCountStr;
        }

        // 目标单位不是 Cup、Tbsp、Tsp 时才处理
        if (needRoundUnit(mCon)) {
            mSPCountStr = convert(mSPCountStr.get(0), mSPCountStr.get(1));
            mSPUnitStr = convert(mSPUnitStr.get(0), mSPUnitStr.get(1));
        }

        // Plural flags come from the bare amounts at index 0, after any cup side has already been
        // turned into a teaspoon count.
        convertResult.setConvertResult(mSPCountStr, mSPUnitStr, spIngName, getIsPlural(mSPCountStr.get(0), mSPUnitStr.get(0)));
        convertResult.setUnitId(spUnit);
        return convertResult;
    }

    /**
     * True only for an existing conversion whose target is none of Cup, Tbsp or Tsp; the check
     * sees the conversion as possibly rewritten by getFixedConversion.
     */
    private boolean needRoundUnit(Conversion conversion) {
        if (conversion == null)
            return false;

        if (conversion.getTarget_id() != Unit.Cup && conversion.getTarget_id() != Unit.Tbsp && conversion.getTarget_id() != Unit.Tsp)
            return true;
        return false;
    }


    private SparseArray<String> convert(String amount, String unit) {
        SparseArray<String> spStr = new SparseArray<>(2);

        if (unit.contains(amount)) {
            unit.replace(amount, "");
        }

        spStr.put(0, amount);
        spStr.put(1, unit);

        return spStr;
    }

    /**
     * True for any non-empty text containing "/", such as "1/2" or "1 1/2".
     */
    private boolean isFraction(String val) {
        if (StringUtil.isEmpty(val))
            return false;

        if (val.contains("/"))
            return true;
        return false;
    }

    /**
     * Returns false when the fractional part reports isSupportType, and true otherwise.
     */
    private boolean needRoundFraction(String val) {
        Fraction f = new Fraction(val);

        Fraction frac = f.getFenshuPart();

        if (frac.isSupportType()) {
            return false;
        }
        return true;
    }

    /**
     * Counts up to 1 keep two decimals with trailing zeros trimmed, so 0.5 gives "0.5". Larger
     * counts are rounded to the nearest whole number by Math.round, so 2.5 gives "3" and 2.4 gives
     * "2".
     */
    public String round(double valDouble) {

        String value = "";

        if (valDouble <= 1) {
            value = trimright0(valDouble);
            return value;
        } else {
            value = Math.round(valDouble) + "";
            return value;
        }
    }
}
