/*
 * One serial port entry within SetParameter: baud rate, data, stop and check position values, flow
 * control and receive timeout.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 串口参数
 */
@Data
public class SerialPort {
    private Integer sum;
    private Integer baudRate;
    private Integer dataPosition;
    private Integer stopPosition;
    private Integer checkPosition;
    private Integer flowControl;
    private Integer receiveTimeOut;
}
