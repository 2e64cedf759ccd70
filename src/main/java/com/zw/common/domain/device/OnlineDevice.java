package com.zw.common.domain.device;

/**
 * 在线设备
 */
public class OnlineDevice extends AbstractDevice {
}
