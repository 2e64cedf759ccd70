/*
 * Rounds doubles half-up to a chosen number of decimal places via BigDecimal. A fixed 6-place
 * variant for coordinates maps null to 0.
 */
package com.zw.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值格式化
 */
public final class MathUtil {

    /**
     * 经纬度保留的小数位
     */
    private static final int LAT_LON_SCALE = 6;

    /**
     * 保留 scale 位小数(四舍五入)
     */
    public static Double formatDouble(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // NaN and infinities have no BigDecimal form, so they are returned unchanged instead
            // of throwing.
            return value;
        }
        // BigDecimal.valueOf works from the double's shortest decimal string, so 1.0000005 rounds
        // to 1.000001 at scale 6.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 经纬度保留 6 位小数，null 返回 0
     */
    public static Double formatLatLonDouble(Double value) {
        if (value == null) {
            return 0D;
        }
        return formatDouble(value, LAT_LON_SCALE);
    }
}
