/*
 * Decides whether an incoming device message should be queued, based on its message id, a global
 * receive level and the device's web subscriptions. Also tests whether an identification and
 * protocol type match one device family.
 */
package com.zw.pcommon;

import com.zw.common.component.CommonVariable;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.handle.web.WebClientManager;

import java.util.Objects;

public class PublicVariable {


        /**
         * 检查是否要放入队列中
         *
         */
        public static boolean checkAllowReceive(AbstractDevice device) {
            // Message id 0 matches none of the gated ids, so this overload always returns true.
            return checkAllowReceive(device, 0);
        }

    /**
     * 检查是否要放入队列中
     */
    public static Boolean checkAllowReceive(AbstractDevice device, Integer msgId) {
        switch (msgId) {
            case 0x100:
            case 0x0102:
            case 0x0200:
            case 0x0704:
                // Level 1 queues only subscribed devices, level 2 drops these ids entirely, and
                // any other level lets them through.
                switch (CommonVariable.ALLOW_RECEIVE_LEVEL) {
                    case 1:
                        if (device != null) {
                            if (WebClientManager.checkSubscription("1_" + device.getDeviceId())) {
                                return true;
                            }
                            // msgId is concatenated in decimal, e.g. 0x0200 becomes "2_512_"
                            // followed by the device id.
                            return WebClientManager.checkSubscription("2_" + msgId + "_" + device.getDeviceId());
                        }
                        return Boolean.FALSE;
                    case 2:
                        return Boolean.FALSE;
                    default:
                        return Boolean.TRUE;
                }
            default:
                return Boolean.TRUE;
        }
    }

    /**
     * 根据标识号（12位且以9开头）和协议类型进行判断
     *
     */
    public static boolean isYuTong(String identification, String deviceType) {
        // For example, "912345678901" matches when deviceType equals the HEI_BEI_2013 type; an
        // 11-character id or one starting with another digit does not.
        return identification.length() == 12 && identification.charAt(0) == '9' && Objects.equals(deviceType, JttProtocolTypeEnum.HEI_BEI_2013.getType());
    }

}
