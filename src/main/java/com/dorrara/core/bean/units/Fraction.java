/*
 * Exact rational arithmetic for recipe amounts, stored as one numerator over one denominator with
 * any integer part folded into the numerator. The constructor parses strings such as "3", "1/2",
 * "1 1/2" or "0.25"; the arithmetic methods reduce the result with greatestCommonDivisor, split it
 * into an integer part and a remainder, and rebuild a Fraction from that mixed-number string
 * through getFenShuEntity. description prints an exact fraction or a fixed-digit decimal, and
 * roundDescription snaps the fractional part down to a common kitchen fraction. All math uses int,
 * so very large values overflow without warning.
 */
package com.dorrara.core.bean.units;

import com.dorrara.core.util.StringUtil;

import java.util.Locale;

public class Fraction {
    /**
     * Holds the whole value with the integer part folded in, e.g. 7 for "1 3/4".
     */
    private int fenzi; // 分子
    /**
     * Set as parsed: "3/0" stores 0, and later integer division by it throws ArithmeticException.
     */
    private int fenmu; // 分母


    public Fraction(String numerator) {
        // Null or empty becomes "0"; spaces alone trim to empty and still parse as 0 through
        // setDecimal and stringToInt.
        String input = "";
        if (!(numerator == null || "".equals(numerator)))
            input = numerator;
        else
            input = "0";
        input = input.trim();

        int intPart = 0;

        // Both are taken from the trimmed text, where a space separates the integer part from what
        // follows.
        int blank_index = input.indexOf(" ");
        String[] splitArr = input.split(" ");
        // For a mixed fraction, "1 3/4" sets intPart 1 and keeps "3/4"; the -1 limit keeps a
        // trailing empty piece, so "3/" gives denominator 0.
        if (input.indexOf("/") != -1) {
            if (blank_index != -1) {
                intPart = stringToInt(splitArr[0]);
                input = splitArr[1];
            }
            splitArr = input.split("/", -1);
            fenzi = stringToInt(splitArr[0]);
            fenmu = stringToInt(splitArr[1]);
        } else if (blank_index == -1) {
            intPart = setDecimal(splitArr[0]);
        } else {
            intPart = stringToInt(splitArr[0]);
            fenzi = 0;
            fenmu = 1;
        }
        // "1 3/4" gives 1*4+3 = 7 over 4; a negative integer part with a positive fraction, as in
        // "-1 1/2", gives -2+1 = -1 over 2.
        fenzi = intPart * this.fenmu + fenzi; //总分子
    }

    //判断是小数
    public int setDecimal(String input) {
        // Turns the digits after the point into a reduced fraction and returns the part before it
        // for the constructor to fold in, e.g. "2.25" gives 25/100 reduced to 1/4 and returns 2,
        // so the value is 9/4; a trailing point as in "3." gives 3 with zero fraction.
        if (input.indexOf(".") != -1) {
            String[] splitNumber = input.split(("\\."), -1);
            String leftStr = splitNumber[0];
            String rightStr = splitNumber[1];
            int numberRight = stringToInt(rightStr);
            int N = (int) Math.pow(10, rightStr.length());
            int gys = greatestCommonDivisor(numberRight, N);
            fenzi = numberRight / gys;
            fenmu = N / gys;
            // The sign is moved onto the fraction because "-0" returns 0, so "-0.5" gives -1/2 and
            // "-2.25" gives -2*4-1 = -9 over 4.
            if (leftStr.startsWith("-")) {
                fenzi = -fenzi;
            }
            return ("0".equals(leftStr)) ? 0 : stringToInt(leftStr);

        } else {
            fenzi = 0;
            fenmu = 1;
            return stringToInt(input);
        }
    }

    /**
     * Unparsable text returns 0 instead of throwing, e.g. "abc" or "1.5".
     */
    public static int stringToInt(String input) {
        if (StringUtil.isEmpty(input)) {
            return 0;
        }
        try {
            return Integer.parseInt(input.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    //最大公因数
    public int greatestCommonDivisor(int a, int b) {
        // Euclid's algorithm on absolute values, so the result is never negative, e.g. 18 and 12
        // go 18%12=6, 12%6=0, giving 6; gcd(0, n) is |n| and gcd(0, 0) is 0.
        int max, min, surplus;
        int absA = Math.abs(a);
        int absB = Math.abs(b);
        max = Math.max(absA, absB);
        min = Math.min(absA, absB);
        while (min != 0) {
            surplus = max % (min);
            max = min;
            min = surplus;
        }
        return max;
    }

    /**
     * Rebuilds from integer part a, remainder b and denominator deno as text the constructor
     * reads: (0,0) gives "0", (0,b) "b/deno", (a,0) "a", otherwise "a b/deno"; for negatives,
     * (-1,-1,2) gives "-1 -1/2", which parses back to -3/2.
     */
    private Fraction getFenShuEntity(int a, int b, int deno) {
        if (a == 0) {
            if (b == 0) {
                return new Fraction("0");
            } else {
                return new Fraction(b + "/" + deno);
            }
        } else {
            if (b == 0) {
                return new Fraction(String.valueOf(a));
            } else {
                return new Fraction(a + " " + b + "/" + deno);
            }
        }
    }

    /**
     * Multiplies straight across, then reduces: 3/4 times 2/1 gives 6/4, reduced to 3/2, split
     * into 1 and 1/2, and returned as "1 1/2" parsed back to 3/2.
     */
    public Fraction multi(Fraction f) {
        int newFenzi = fenzi * f.fenzi;
        int newFenmu = fenmu * f.fenmu;
        int gys = greatestCommonDivisor(newFenzi, newFenmu);
        newFenzi /= gys;
        newFenmu /= gys;
        int intPart = 0;
        intPart = newFenzi / newFenmu;
        newFenzi = newFenzi % newFenmu;
        return getFenShuEntity(intPart, newFenzi, newFenmu);
    }

    /**
     * Uses double division, so a zero denominator gives Infinity or NaN instead of throwing.
     */
    public double getDoubleValue() {
        return (double) fenzi / (double) fenmu;
    }


    /**
     * The exact form is "0", "n", "a/b" or "n a/b".
     */
    public String description() {
        return description(0);
    }

    /**
     * @param leastScale 小数转分数的最小精度
     */
    public String description(float leastScale) {
        String result = "";
        // Integer division truncates toward zero, so -3/2 gives int_part -1 and left -1.
        int int_part = fenzi / fenmu;
        int left = fenzi % fenmu;
        // With leastScale 0 this is the int cast of infinity, but it is used only when leastScale
        // is nonzero, where it is multiplied in and divided out again.
        int scale_num = (int) (1 / leastScale);
        if (int_part == 0) {
            if (left == 0) {
                result = "0";
            } else {//弹出分数
                // Prints a US-format decimal instead of a fraction, e.g. leastScale 0.01 prints
                // 1/4 as "0.25".
                if (leastScale != 0) {
                    int scale_num1 = scale_num;
                    int scale = (int) (Math.log10(1 / leastScale) / Math.log10(10));
                    String pattern = "%." + scale + "f";
                    String patternN = String.format(Locale.US, pattern, (float) fenzi / (float)fenmu * (float) scale_num1 / (float) scale_num1);
                    result = patternN;
                } else {
                    // Printed as stored, so a constructed "2/4" prints "2/4"; results of the
                    // arithmetic methods arrive already reduced.
                    result = left + "/" + fenmu;
                }

            }

        } else {
            if (left == 0) {
                result = int_part + "";
            } else {//直接带分数
                // The digit count is log10(1 / leastScale), as below one: 0.01 gives 2 digits.
                // Locale.US keeps '.' as the separator.
                int scale = (int) (Math.log10(1 / leastScale) / Math.log10(10));
                if (leastScale != 0) {
                    String patternN = "%." + scale + "f";
                    patternN = String.format(Locale.US, patternN, (float) fenzi / (float)fenmu * (float) scale_num / (float) scale_num);
                    result = patternN;
                } else {
                    // A mixed number, e.g. 7/4 prints "1 3/4".
                    result = int_part + " " + left + "/" + fenmu;
                }
            }
        }
        return result;
    }

    /**
     * Multiplies by the reciprocal, e.g. 3/4 divided by 1/2 gives 6/4, shown as "1 1/2"; a zero
     * divisor makes the denominator 0, which becomes 1, so 3/4 divided by 0 returns 3 rather than
     * throwing.
     */
    public Fraction division(Fraction f) {
        int newFenzi = fenzi * f.fenmu;
        int newFenmu = fenmu * f.fenzi;
        newFenmu = newFenmu == 0 ? 1 : newFenmu;
        int gys = greatestCommonDivisor(newFenzi, newFenmu);
        newFenzi /= gys;
        newFenmu /= gys;
        int intPart = 0;
        intPart = newFenzi / newFenmu;
        newFenzi = newFenzi % newFenmu;
        return getFenShuEntity(intPart, newFenzi, newFenmu);
    }

    /**
     * Brings both to the least common denominator: for 1/6 + 1/4, gcd 2 gives tempA 3 and tempB 2,
     * so deno 12 and numerator 2*1+3*1 = 5, giving 5/12 before reducing and rebuilding.
     */
    public Fraction add(Fraction f) {
        int gys = greatestCommonDivisor(this.fenmu, f.fenmu);
        int tempA = this.fenmu / gys;
        int tempB = f.fenmu / gys;
        int deno = this.fenmu * tempB;
        int numerator = tempB * this.fenzi + tempA * f.fenzi;
        int gys_nu = greatestCommonDivisor(numerator, deno);
        int nuFequ = numerator / gys_nu;
        int deCequ = deno / gys_nu;
        int intPart = nuFequ / deCequ;
        int leftPart = nuFequ % deCequ;
        return getFenShuEntity(intPart, leftPart, deCequ);
    }

    /**
     * Follows the same steps as add but subtracts the second numerator; 1/4 - 3/4 gives -2/4,
     * reduced to -1/2, which keeps its sign through getFenShuEntity.
     */
    public Fraction subtraction(Fraction f) {
        int gys = greatestCommonDivisor(this.fenmu, f.fenmu);
        int tempA = this.fenmu / gys;
        int tempB = f.fenmu / gys;
        int deno = this.fenmu * tempB;
        int numerator = tempB * this.fenzi - tempA * f.fenzi;
        int gys_nu = greatestCommonDivisor(numerator, deno);
        int nuFequ = numerator / gys_nu;
        int deCequ = deno / gys_nu;
        int intPart = nuFequ / deCequ;
        int leftPart = nuFequ % deCequ;
        return getFenShuEntity(intPart, leftPart, deCequ);
    }

    /**
     * True for any whole value, 0 included.
     */
    public boolean isInt() {
        if (fenzi % fenmu == 0) {
            return true;
        }
        return false;
    }

    /**
     * Truncates toward zero, so -3/2 gives -1.
     */
    public Fraction getIntPart() {
        int intPart = fenzi / fenmu;
        return new Fraction("" + intPart);
    }

    /**
     * Keeps the same denominator and does not reduce, so 7/4 gives 3/4 and 6/4 gives 2/4.
     */
    public Fraction getFenshuPart() {
        int fenshuInt = fenzi % fenmu;
        return new Fraction(fenshuInt + "/" + fenmu);
    }

    /**
     * Cross-multiplies, which assumes both denominators are positive; large values can overflow
     * int.
     */
    public boolean isBiggerOrEqual(Fraction f) {
        return fenzi * f.fenmu >= f.fenzi * fenmu;
    }

    public boolean isLessThan(Fraction f) {
        return fenzi * f.fenmu < f.fenzi * fenmu;
    }

    public String roundDescription() {
        return convert(description());
    }

    /**
     * Snaps the fractional part down to the nearest of 3/4, 2/3, 1/2, 1/3, 1/4 and 1/8, with
     * anything below 1/8 becoming 1/16, and keeps the integer part, e.g. 7/10 gives "2/3" and
     * 11/10 gives "1 1/16".
     */
    private String convert(String input) {
        Fraction dech = new Fraction(input);
        String intS = dech.getIntPart().description();
        Fraction fenshuPart = dech.getFenshuPart();
        // A whole value is returned exactly as given.
        if (dech.isInt()) {
            return input;
        } else {
            Fraction threeQuarter = new Fraction("3/4");
            Fraction twoThird = new Fraction("2/3");
            Fraction half = new Fraction("1/2");
            Fraction oneThird = new Fraction("1/3");
            Fraction quarter = new Fraction("1/4");
            Fraction eighth = new Fraction("1/8");
            Fraction sixteenth = new Fraction("1/16");
            String fenS = "";
            if (fenshuPart.isLessThan(new Fraction("1")) && fenshuPart.isBiggerOrEqual(threeQuarter)) {
                fenS = "3/4";
            } else if (fenshuPart.isLessThan(threeQuarter) && fenshuPart.isBiggerOrEqual(twoThird)) {
                fenS = "2/3";
            } else if (fenshuPart.isLessThan(twoThird) && fenshuPart.isBiggerOrEqual(half)) {
                fenS = "1/2";
            } else if (fenshuPart.isLessThan(half) && fenshuPart.isBiggerOrEqual(oneThird)) {
                fenS = "1/3";
            } else if (fenshuPart.isLessThan(oneThird) && fenshuPart.isBiggerOrEqual(quarter)) {
                fenS = "1/4";
            } else if (fenshuPart.isLessThan(quarter) && fenshuPart.isBiggerOrEqual(eighth)) {
                fenS = "1/8";
            } else {
                fenS = "1/16";
            }
            // Drops a zero integer part, so 3/10 prints "1/4" and not "0 1/4".
            if (intS.equalsIgnoreCase("0")) {
                return fenS;
            } else {
                return intS + " " + fenS;
            }
        }
    }

    /**
     * @return if the current value is in list of possible values
     * 0, 1, 3/4, 2/3, 1/2, 1/3, 1/4, 1/8, 1/16
     */
    public boolean isSupportType() {
        // Compares exact descriptions, so only reduced forms match: a Fraction built from "2/4"
        // prints "2/4" and does not match "1/2", and mixed values such as "1 1/2" never match.
        String input = description();
        String temp = new Fraction("3/4").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("2/3").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("1/2").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("1/3").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("1/4").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("1/8").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("1/16").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("0").description();
        if (temp.equals(input)) {
            return true;
        }
        temp = new Fraction("1").description();
        if (temp.equals(input)) {
            return true;
        }
        return false;
    }

    public boolean isLessThen1000() {
        return this.isLessThan(new Fraction("1000"));
    }

    /**
     * Parses and reprints the integer unchanged, e.g. "0250" gives "250"; non-integer text throws
     * NumberFormatException.
     */
    public String divide100(String input) {
        int value = Integer.parseInt(input);
        return value + "";
    }

    /**
     * Whole results print as plain integers, e.g. 3/4 times 100 reduces to 75 and prints "75".
     */
    public String multi100() {
        return this.multi(new Fraction("100")).description(2);
    }


}
