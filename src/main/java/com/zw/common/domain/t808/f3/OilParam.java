/*
 * Holds fuel sensor parameters and decodes them from a Netty buffer in a fixed field order. The
 * Lombok no-arg constructor leaves every field null, while the ByteBuf constructor fills the base
 * block first. It fills the tank and refuel or leak block only when enough bytes remain. A short
 * reply therefore yields an object whose later fields stay null.
 */
package com.zw.common.domain.t808.f3;

import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 油量传感器参数（F3外设参数，0xF441~0xF44D / 0xF445）
 */
@Data
@NoArgsConstructor
public class OilParam {
    /** 允许补偿量（惯性补偿使能） */
    private Integer inertiaCompEn;
    /** 平滑（滤波系数） */
    private Integer smoothing;
    /** 自动上传时间间隔 */
    private Integer autoInterval;
    /** 输出修正系数K */
    private Integer outputCorrectionK;
    /** 输出修正系数B */
    private Integer outputCorrectionB;
    /** 预留项1（12字节） */
    private byte[] reservedItem1;
    /** 量程（传感器长度） */
    private Integer range;
    /** 预留项2（2字节） */
    private byte[] reservedItem2;
    /** 燃料类型 */
    private Integer oilType;
    /** 测量方式（油箱形状） */
    private Integer measureFun;
    /** 油箱尺寸1（长度） */
    private Integer tankSize1;
    /** 油箱尺寸2（宽度） */
    private Integer tankSize2;
    /** 油箱尺寸3（高度） */
    private Integer tankSize3;
    /** 预留项3（2字节） */
    private byte[] reservedItem3;
    /** 加油时间阈值 */
    private Integer maxAddTime;
    /** 加油油量阈值 */
    private Integer maxAddOil;
    /** 漏油时间阈值 */
    private Integer maxDelTime;
    /** 漏油油量阈值 */
    private Integer maxDelOil;
    /** 预留项4（10字节） */
    private byte[] reservedItem4;

    /**
     * 从终端应答的参数数据中解析油量传感器参数
     */
    public OilParam(ByteBuf in) {
        // Fields are read one after another from the buffer, so these assignments must stay in
        // this order; moving or removing one shifts the values of every later field.
        this.inertiaCompEn = CoderUtil.getShort(in);
        this.smoothing = CoderUtil.getShort(in);
        this.autoInterval = CoderUtil.getShort(in);
        this.outputCorrectionK = CoderUtil.getShort(in);
        this.outputCorrectionB = CoderUtil.getShort(in);
        this.reservedItem1 = CoderUtil.getBytes(in, 12);
        this.range = CoderUtil.getShort(in);
        this.reservedItem2 = CoderUtil.getBytes(in, 2);
        this.oilType = CoderUtil.getShort(in);
        this.measureFun = CoderUtil.getShort(in);
        // 无线模块等只带基础参数，剩余字节不足时不再继续解析
        if (in.readableBytes() < 26) {
            // Returning here leaves tankSize1 to tankSize3, reservedItem3, reservedItem4 and the
            // four add or leak thresholds null, so readers of this object must allow for that.
            return;
        }
        // When each getShort takes two bytes, this tail adds up to the 26 checked above: three
        // tank sizes (6), reserved 2, four thresholds (8) and reserved 10.
        this.tankSize1 = CoderUtil.getShort(in);
        this.tankSize2 = CoderUtil.getShort(in);
        this.tankSize3 = CoderUtil.getShort(in);
        this.reservedItem3 = CoderUtil.getBytes(in, 2);
        this.maxAddTime = CoderUtil.getShort(in);
        this.maxAddOil = CoderUtil.getShort(in);
        this.maxDelTime = CoderUtil.getShort(in);
        this.maxDelOil = CoderUtil.getShort(in);
        this.reservedItem4 = CoderUtil.getBytes(in, 10);
    }
}
