package com.zw.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的数学运算
 */
public final class MathExtend {

    /**
     * 除法，结果按 scale 位小数四舍五入；除数为 0 时返回 0
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 保留小数位数
     */
    public static double divide(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0D;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
