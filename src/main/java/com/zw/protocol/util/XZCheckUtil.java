/*
 * Static plausibility checks for vehicle reports: plate prefix and length, plate color code,
 * timestamps against a caller-supplied now, a latitude/longitude box, speed, altitude and heading.
 * Null or unparsable input gives false, and every bound is inclusive.
 */
package com.zw.protocol.util;

import java.util.Arrays;
import java.util.List;

/**
 * 车牌、颜色、时间、坐标等数据校验工具类
 **/
public class XZCheckUtil {
    /**
     * One-character province abbreviations accepted as the plate's first character.
     */
    private static final List<String> FIRST_WORD = Arrays.asList("京", "沪", "津", "渝", "黑", "吉", "辽",
            "冀", "豫", "鲁", "晋", "陕", "秦", "甘", "陇", "青", "琼", "黔", "贵",
            "鄂", "湘", "浙", "苏", "闽", "皖", "川", "蜀", "赣", "粤", "宁", "新",
            "蒙", "桂", "藏");
    private static final List<Integer> VALID_COLOR = Arrays.asList(1, 2, 3, 4, 8, 9);

    public static boolean isValidName(String brand) {
        try {
            // Length counts UTF-16 chars, so 6–10 characters including the prefix are accepted; a
            // null plate throws inside the try and yields false.
            if (brand.length() < 6 || brand.length() > 10) {
                return false;
            }
            String firstWord = brand.substring(0, 1);
            return FIRST_WORD.contains(firstWord);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidColor(String plateColor) {
        try {
            // Non-numeric text and null both throw `NumberFormatException`, which makes the result
            // false.
            int color = Integer.parseInt(plateColor);
            return VALID_COLOR.contains(color);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidUploadTime(long gpsTime, long now) {
        return !(gpsTime > now);
    }

    public static boolean isValidGpsTime(long gpsTime, long now) {
        if (gpsTime > now) {
            return false;
        }
        // Both arguments must share a unit; a time equal to now passes, and one more than 72000
        // units older fails.
        return !(now - gpsTime > 72000);
    }

    public static boolean isValidCoordinate(Double lat, Double lon) {
        if (lat == null ||  lon == null) {
            return false;
        }
        // 3.51 and 53.33 themselves pass, as do 73.33 and 135.05 for longitude.
        if (lat < 3.51 || lat > 53.33) {
            return false;
        }
        return !(lon < 73.33) && !(lon > 135.05);
    }
    public static boolean isValidLatitude(Double lat) {
        if (lat == null) {
            return false;
        }
        return !(lat < 3.51) && !(lat > 53.33);
    }

    public static boolean isValidLongitude(Double lon) {
        if (lon == null) {
            return false;
        }
        return !(lon < 73.33) && !(lon > 135.05);
    }

    public static boolean isValidSpeed(Double speed) {
        if (speed == null) {
            return false;
        }
        // Accepts 0 through 160 inclusive; NaN also passes, since both comparisons are false.
        return !(speed < 0) && !(speed > 160);
    }

    public static boolean isValidAltitude(int altitude) {
        return !(altitude < -200) && !(altitude > 6000);
    }

    public static boolean isValidDirection(int direction) {
        // Both 0 and 360 are accepted, so north has two valid encodings.
        return direction >= 0 && direction <= 360;
    }
}
