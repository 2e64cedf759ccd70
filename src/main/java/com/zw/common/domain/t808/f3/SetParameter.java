/*
 * Serial-port settings: a number plus a list of SerialPort entries.
 */
package com.zw.common.domain.t808.f3;

import java.util.List;
import lombok.Data;

/**
 * 串口设置参数（0xF901~0xF903）
 */
@Data
public class SetParameter {
    private Integer number;
    private List<SerialPort> serialPort;
}
