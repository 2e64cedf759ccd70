package com.zw.common.domain.device.t808;

import lombok.Data;

/**
 * JT/T 808 位置状态位：bit0 ACC，bit1 定位，bit2 南纬，bit3 西经
 */
@Data
public class T808Status {

    /**
     * ACC：0 关，1 开
     */
    private Integer acc = 0;

    /**
     * 定位：0 未定位，1 定位
     */
    private Integer location = 0;

    /**
     * 纬度：0 北纬，1 南纬
     */
    private Integer latitude = 0;

    /**
     * 经度：0 东经，1 西经
     */
    private Integer longitude = 0;

    /**
     * 组合得到状态值
     *
     * @return 状态值
     */
    public int getStatus() {
        int status = bit(acc);
        status |= bit(location) << 1;
        status |= bit(latitude) << 2;
        status |= bit(longitude) << 3;
        return status;
    }

    private static int bit(Integer value) {
        return value != null && value != 0 ? 1 : 0;
    }
}
