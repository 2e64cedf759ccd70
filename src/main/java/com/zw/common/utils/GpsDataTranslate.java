/*
 * Converts WGS-84 coordinates into GCJ-02 coordinates and rounds every result half-up to 6
 * decimals through MathUtil.formatDouble. Points outside a fixed longitude/latitude rectangle are
 * only rounded, not shifted. The long overload scales raw integer values (degrees × 10^6) to
 * degrees and delegates to the double overload. The double overload adds offsets from two
 * polynomial-plus-sine series, scaled by the ellipsoid's radii of curvature at that latitude. The
 * class keeps no state.
 */
package com.zw.common.utils;

/**
 * 坐标转换：终端上报的 WGS-84 坐标转为国内地图使用的 GCJ-02 坐标，中国境外不转换
 */
public final class GpsDataTranslate {

    private static final double PI = Math.PI;

    /**
     * 克拉索夫斯基椭球长半轴
     */
    private static final double A = 6378245.0;

    /**
     * 椭球第一偏心率的平方
     */
    private static final double EE = 0.00669342162296594323;

    /**
     * 原始经纬度的倍率(度 × 10^6)
     */
    private static final double RAW_UNIT = 1000000.0;

    /**
     * 原始坐标(度 × 10^6)转换
     *
     * @param latitude  纬度 × 10^6
     * @param longitude 经度 × 10^6
     * @return [纬度, 经度]，单位度，保留 6 位小数
     */
    public static Double[] transform(long latitude, long longitude) {
        // Dividing by a double constant avoids integer truncation, so a raw 39908722 becomes
        // 39.908722 degrees.
        double[] result = transform(latitude / RAW_UNIT, longitude / RAW_UNIT);
        return new Double[]{result[0], result[1]};
    }

    /**
     * 坐标(度)转换
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return [纬度, 经度]，保留 6 位小数
     */
    public static double[] transform(double latitude, double longitude) {
        // A point outside the rectangle, for example latitude -33.8688, comes back unshifted,
        // rounded to 6 decimals.
        if (outOfChina(latitude, longitude)) {
            return new double[]{MathUtil.formatDouble(latitude, 6), MathUtil.formatDouble(longitude, 6)};
        }
        // Both series take the longitude offset as their first argument (x) and the latitude
        // offset as their second (y).
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLon = transformLon(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic is 1 − e²·sin²φ, which both radius terms below share.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the latitude series value into degrees by dividing by the meridian radius
        // A(1−e²)/magic^1.5 and multiplying by 180/π.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Turns the longitude series value into degrees by dividing by the parallel radius
        // A/sqrt(magic)·cosφ and multiplying by 180/π.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{MathUtil.formatDouble(latitude + dLat, 6), MathUtil.formatDouble(longitude + dLon, 6)};
    }

    /**
     * Values exactly on the rectangle's edges count as inside, so they are transformed.
     */
    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * x is longitude − 105 and y is latitude − 35. Math.abs keeps the square root defined when x
     * is negative.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Takes the same inputs as transformLat but uses different coefficients, and its last two sine
     * terms depend on x rather than y.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
