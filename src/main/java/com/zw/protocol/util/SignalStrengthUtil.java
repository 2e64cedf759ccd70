/*
 * Maps a reported signal value to level 1–5, with -1 for null, and maps a communication type code
 * to a `SignalTypeEnum` value, with null and unknown codes both treated as GPS.
 */
package com.zw.protocol.util;

import com.zw.common.utils.SignalTypeEnum;

public class SignalStrengthUtil {
    public static Integer getSignalStrengthUtil(Integer dbm) {
        int level = -1;
        if(null == dbm)
        {
            return level;
        }

        // Converts with 2*x-113. For example, 20 gives -73 and level 4, 31 gives -51 and level 5,
        // and 0 gives -113 and level 2.
        int signal = 2*dbm-113;

        if(signal<= -133)
        {
            level = 1;
        }else if((signal <= -90) && (signal > -133))
        {
            level = 2;
        }else if((signal <= -80) && (signal > -90))
        {
            level = 3;
        }else if((signal <= -60) && (signal > -80))
        {
            level = 4;
        }else if(signal >= 0)
        {
            level = 1;
        }else
        {
            level = 5;
        }
        return level;
    };

    /**
     * 通讯类型转信号类型：0 为 2G，1 为 4G，2 为 NB-IoT，其它按 GPS 信号
     *
     * @param communicationType 终端上报的通讯类型
     */
    public static Integer getSignalType(Integer communicationType) {
        if (communicationType == null) {
            return SignalTypeEnum.signalGps.getValue();
        }
        switch (communicationType) {
            case 0:
                return SignalTypeEnum.signal2G.getValue();
            case 1:
                return SignalTypeEnum.signal4G.getValue();
            case 2:
                return SignalTypeEnum.signalNbIot.getValue();
            default:
                return SignalTypeEnum.signalGps.getValue();
        }
    }
}
