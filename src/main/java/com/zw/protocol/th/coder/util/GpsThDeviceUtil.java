/*
 * Holds the shared parsing helpers for this protocol. parse splits a text frame into fields held
 * in public arrays. The static methods read BCD time and coordinates in order from a binary
 * buffer, advancing its reader index.
 */
package com.zw.protocol.th.coder.util;

import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 一些通用的函数
 *计算gps坐标 以及其他内容
 *
 */
public class GpsThDeviceUtil 
{
	public String spl;
	public String[] sp;
	public String[] stb;
	
	/**
	 * Reads every readable byte and decodes them as UTF-8. It keeps the text before the first '#'
	 * and splits it on ','.
	 */
	public void parse(ByteBuf in) {
		
		String content = null;
		byte[] mmm = new byte[in.readableBytes()];
		in.readBytes(mmm);		
		//将消息内容转化为字符串
		try {
			content = new String(mmm, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Empty content still yields one field, because "".split("#") returns [""], so stb has
		// length 1.
		sp = content.split("#");
		spl = sp[0];
		stb = spl.split(",");
		
		// The reader index is rewound to 0, not to where it started, so the buffer can be read
		// again.
		in.readerIndex(0);
	}
	
	
	 /**
     *
     * 时间算法（加8小时）
     * @param in
     */
    public static String getTHGpsDate(ByteBuf in) {
    	 // Six BCD digits are read as time (hhmmss) and then six as date (ddMMyy). The date is
    	 // reordered to yyMMdd and prefixed to the time, and then 8 hours are added. For example,
    	 // 20:00:00 becomes 04:00:00 of the next day.
    	 String timeStr = CoderUtil.getBCDDate(in,3);
    	 String dataStr = CoderUtil.getBCDDate(in,3);
    	 String dataOne = dataStr.substring(0,2);
    	 String dataTwo = dataStr.substring(2,4);
    	 String dataFre = dataStr.substring(4,6);
    	 String dataTime = dataFre+dataTwo+dataOne;
    	 String gpsTime = dataTime+timeStr;
    	 SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    	 Date tempDate = null;
    	 try {
    		 tempDate = sdf.parse(gpsTime);
    	     Calendar cal = Calendar.getInstance();
    		 cal.setTime(tempDate);
    		 cal.add(Calendar.HOUR_OF_DAY, +8);
    		 gpsTime = sdf.format(cal.getTime());
    	 } catch (ParseException e) {
    			 
    	 }
         // If the date cannot be parsed, the joined string is returned without the 8-hour shift.
         return gpsTime;
    }
    
    /**
     * 经度转化
     * @param in
     * @return
     */
    public static Double getTHGpsLongitude(ByteBuf in) {
		Double d;
		String nso = CoderUtil.getBCDDate(in,4);

    	// The first three digits are degrees, and the rest are minutes with the decimal point
    	// after their first two digits. For example, "11312345" gives 113 + 0.12345 / 60 × 100 =
    	// 113.20575.
    	Integer integer = Integer.parseInt(nso.substring(0, 3));
		d = Double.parseDouble("0." + nso.substring(3,nso.length())) / 60 * 100;
		
		return  integer + d;
	}
		
	/**
	 * 纬度转化
	 * @param in
	 * @return
	 */
	public static Double getTHGpsLatitude(ByteBuf in) {
		Double d ;
		String lso = CoderUtil.getBCDDate(in,4);
		
    	// Latitude has two degree digits. For example, "22300000" gives 22 + 0.3 / 60 × 100 =
    	// 22.5.
    	Integer integer = Integer.parseInt(lso.substring(0, 2));
		d = Double.parseDouble("0." + lso.substring(2,lso.length())) / 60 * 100;

		return integer + d;
	}
	
    
}
