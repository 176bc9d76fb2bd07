/*
 * Rounds prices half-up with BigDecimal. format returns plain strings without trailing zeros,
 * round returns doubles, and the remaining methods delegate to these two.
 */
package app.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格的舍入与显示
 */
public class PriceUtil {

    public static String format(double value) {
        return format(value, 2);
    }

    // 保留 scale 位小数（四舍五入），去掉末尾的 0
    public static String format(double value, int scale) {
        // Going through Double.toString keeps the shortest decimal, so 2.345 rounds to 2.35.
        // stripTrailingZeros turns 7.00 into 7, and toPlainString keeps 100 from printing as 1E+2.
        // NaN or infinity throws NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(double value) {
        return format(value);
    }

    public static String formatPrice(double value, int scale) {
        return format(value, scale);
    }

    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundTo(double value, int scale) {
        return round(value, scale);
    }

    public static boolean isAtLeast(double value, double min) {
        return value >= min;
    }
}
