package com.zw.protocol.util;

public class SignalStrengthUtil {
    public static Integer getSignalStrengthUtil(Integer dbm) {
        int level = -1;
        if(null == dbm)
        {
            return level;
        }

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
}
