/*
 * Decodes a reply to an area or route query. The constructor reads a query type and an item count.
 * For each item it calls the helper chosen by that type: 1 circle, 2 rectangle, 3 polygon, 4
 * route. Each helper reads one item, wraps it in a new AreaParam stored in the areaParam field,
 * and the loop then appends that field. Coordinates arrive as integers divided by 1E06, and
 * optional time and speed blocks appear only when flags in the item's property are set.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.CircularArea;
import com.zw.common.domain.t808.body.RectangleArea;
import com.zw.common.domain.t808.body.version13.SetLine13;
import com.zw.common.domain.t808.body.version13.SetPolygonArea13;
import com.zw.common.domain.t808.version19.AreaOrLine;
import com.zw.common.domain.t808.version19.AreaParam;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.MathExtend;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class DeAreaOrline extends AbstractDeCodeBody {

	private AreaOrLine areaOrLine = new AreaOrLine();

	/**
	 * Written by the helper that ran last and read by the constructor right afterwards, so this
	 * field carries each item from the helper call to list.add.
	 */
	private AreaParam areaParam;

	public DeAreaOrline(ByteBuf byteBuf) {
		List<AreaParam> list = new ArrayList<>();

		areaOrLine.setQueryType(CoderUtil.getByte(byteBuf));
		areaOrLine.setCountId(CoderUtil.getInt(byteBuf));
		// The query type is read once, so every item in one body has the same shape; a count of 0
		// gives an empty list.
		for (int i = 0; i < areaOrLine.getCountId(); i++) {
			switch (areaOrLine.getQueryType()) {
				case 1:
					// 圆形
					getCircularArea(byteBuf);
					break;
				case 2:
					// 矩形
					getRectangleArea(byteBuf);
					break;
				case 3:
					// 多边形
					getPolygonArea(byteBuf);
					break;
				case 4:
					// 路线
					getLine(byteBuf);
					break;
				default:
					break;
			}
			list.add(areaParam);
		}
		areaOrLine.setList(list);
	}

	@Override
	public T808MsgBody getBody() {
		return areaOrLine;
	}

	/**
	 * 圆形区域
	 */
	public void getCircularArea(ByteBuf byteBuf) {
		areaParam = new AreaParam();
		CircularArea circularArea = new CircularArea();
		circularArea.setCircleAreaId(CoderUtil.getInt(byteBuf).intValue());
		int property = CoderUtil.getShort(byteBuf);
		circularArea.setCircleAreaProperty(property);
		// Raw integer degrees are scaled down by 1E06, so a raw 22543096 becomes 22.543096.
		circularArea.setCenterLatitude(MathExtend.divide(CoderUtil.getInt(byteBuf).longValue(), 1E06, 6));
		circularArea.setCenterLongitude(MathExtend.divide(CoderUtil.getInt(byteBuf).longValue(), 1E06, 6));
		circularArea.setRadius(CoderUtil.getInt(byteBuf).intValue());
		//根据属性判断进行下一步解析
		int isStart = ConverUtil.binaryIntegerWithOne(property, 0);
		//0未设定，1默认开始结束时间
		if (isStart == 1) {
			// Start and end times are each a 6-byte BCD date and are present only when the first
			// property flag is 1; otherwise the next read is the speed block or the name length.
			circularArea.setStartTime(CoderUtil.getBCDDate(byteBuf, 6));
			circularArea.setEndTime(CoderUtil.getBCDDate(byteBuf, 6));
		}
		//0未设定，1默认设定
		int isMaxSpeed = ConverUtil.binaryIntegerWithOne(property, 1);
		if (isMaxSpeed == 1) {
			// Read only when the second property flag is 1, in the order max speed, overspeed
			// duration, night max speed; with both flags clear the radius is followed directly by
			// the name length.
			circularArea.setMaxSpeed(CoderUtil.getShort(byteBuf));
			circularArea.setOverSpeedLastTime(CoderUtil.getByte(byteBuf));
			circularArea.setNightMaxSpeed(CoderUtil.getShort(byteBuf));
		}
		// The length-prefixed name always ends the item, so a misread flag earlier shifts this
		// read and every item after it.
		int len = CoderUtil.getShort(byteBuf);
		circularArea.setNameLen(len);
		circularArea.setName(CoderUtil.getGBKString(byteBuf, len));
		areaParam.setCircularArea(circularArea);
	}

	/**
	 * 矩形区域
	 */
	public void getRectangleArea(ByteBuf byteBuf) {
		areaParam = new AreaParam();
		RectangleArea rectangleArea = new RectangleArea();
		rectangleArea.setAreaId(CoderUtil.getInt(byteBuf).intValue());
		int property = CoderUtil.getShort(byteBuf);
		rectangleArea.setAreaProperty(property);
		// The rectangle is given as its top-left corner, then its bottom-right corner, each with
		// latitude before longitude and the same 1E06 scaling.
		rectangleArea.setLeftTopLatitude(MathExtend.divide(CoderUtil.getInt(byteBuf).longValue(), 1E06, 6));
		rectangleArea.setLeftTopLongitude(MathExtend.divide(CoderUtil.getInt(byteBuf).longValue(), 1E06, 6));
		rectangleArea.setRightBottomLatitude(MathExtend.divide(CoderUtil.getInt(byteBuf).longValue(), 1E06, 6));
		rectangleArea.setRightBottomLongitude(MathExtend.divide(CoderUtil.getInt(byteBuf).longValue(), 1E06, 6));
		//根据属性判断进行下一步解析
		int isStart = ConverUtil.binaryIntegerWithOne(property, 0);
		//0未设定，1默认开始结束时间
		if (isStart == 1) {
			rectangleArea.setStartTime(CoderUtil.getBCDDate(byteBuf, 6));
			rectangleArea.setEndTime(CoderUtil.getBCDDate(byteBuf, 6));
		}
		//0未设定，1默认设定
		int isMaxSpeed = ConverUtil.binaryIntegerWithOne(property, 1);
		if (isMaxSpeed == 1) {
			rectangleArea.setMaxSpeed(CoderUtil.getShort(byteBuf));
			rectangleArea.setOverSpeedLastTime(CoderUtil.getByte(byteBuf));
			rectangleArea.setNightMaxSpeed(CoderUtil.getShort(byteBuf));
		}
		int len = CoderUtil.getShort(byteBuf);
		rectangleArea.setAreaNameLen(len);
		rectangleArea.setAreaName(CoderUtil.getGBKString(byteBuf, len));
		areaParam.setRectangleArea(rectangleArea);
	}

	/**
	 * 多边形区域
	 */
	public void getPolygonArea(ByteBuf byteBuf) {
		areaParam = new AreaParam();
		SetPolygonArea13 setPolygonArea13 = new SetPolygonArea13();
		setPolygonArea13.setAreaID(CoderUtil.getInt(byteBuf).intValue());
		int property = CoderUtil.getShort(byteBuf);
		setPolygonArea13.setAreaParam(property);
		int isStart = ConverUtil.binaryIntegerWithOne(property, 0);
		//0未设定，1默认开始结束时间
		if (isStart == 1) {
			setPolygonArea13.setStartTime(CoderUtil.getBCDDate(byteBuf, 6));
			setPolygonArea13.setEndTime(CoderUtil.getBCDDate(byteBuf, 6));
		}
		//0未设定，1默认设定
		int isMaxSpeed = ConverUtil.binaryIntegerWithOne(property, 1);
		if (isMaxSpeed == 1) {
			// Unlike the circle and rectangle, the polygon splits its speed block: max speed and
			// overspeed duration come before the vertices, and night max speed comes after them.
			setPolygonArea13.setMaxSpeed(CoderUtil.getShort(byteBuf));
			setPolygonArea13.setOverspeedTime(CoderUtil.getByte(byteBuf));
		}
		int count = CoderUtil.getShort(byteBuf);
		setPolygonArea13.setTopSum(count);
		JSONArray jsonArray = new JSONArray();
		// Each vertex is a latitude then a longitude, stored as one JSON object, so a vertex count
		// of 3 takes six integer reads.
		for (int i = 0; i < count; i++) {
			JSONObject jsonObject = new JSONObject();
			long latitude = CoderUtil.getInt(byteBuf);
			long longitude = CoderUtil.getInt(byteBuf);
			jsonObject.put("latitude", MathExtend.divide(latitude, 1E06, 6));
			jsonObject.put("longitude", MathExtend.divide(longitude, 1E06, 6));
			jsonArray.add(jsonObject);
		}
		setPolygonArea13.setTopItems(jsonArray);
		//0未设定，1默认设定
		if (isMaxSpeed == 1) {
			// Reuses the flag read earlier, so the night speed is present only when the first part
			// of the speed block was.
			setPolygonArea13.setNightMaxSpeed(CoderUtil.getShort(byteBuf));
		}
		int len = CoderUtil.getShort(byteBuf);
		setPolygonArea13.setAreaNameLen(len);
		setPolygonArea13.setAreaName(CoderUtil.getGBKString(byteBuf, len));
		areaParam.setPolygonArea(setPolygonArea13);
	}

	/**
	 * 路线
	 */
	public void getLine(ByteBuf byteBuf) {
		// A route has no item-level speed block; speed limits are carried on each turning point
		// instead.
		JSONArray jsonArray = new JSONArray();

		areaParam = new AreaParam();
		SetLine13 setLine13 = new SetLine13();
		//路线id
		setLine13.setLineID(CoderUtil.getInt(byteBuf).intValue());
		//路线属性
		int property = CoderUtil.getShort(byteBuf);
		setLine13.setLineParam(property);
		//根据属性判断进行下一步解析
		int isStart = ConverUtil.binaryIntegerWithOne(property, 0);
		//0未设定，1默认开始结束时间
		if (isStart == 1) {
			setLine13.setStartTime( CoderUtil.getBCDDate(byteBuf, 6));
			setLine13.setEndTime(CoderUtil.getBCDDate(byteBuf, 6));
		}
		// Each turning point reads a point ID, route ID, latitude, longitude, width and attribute,
		// then the optional blocks chosen by flags in that attribute.
		int count = CoderUtil.getShort(byteBuf);
		setLine13.setSwervePortSum(count);
		for (int i = 0; i < count; i++) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("linePointId", CoderUtil.getInt(byteBuf));
			jsonObject.put("lineId", CoderUtil.getInt(byteBuf));
			long latitude = CoderUtil.getInt(byteBuf);
			long longitude = CoderUtil.getInt(byteBuf);
			jsonObject.put("latitude", MathExtend.divide(latitude, 1E06, 6));
			jsonObject.put("longitude", MathExtend.divide(longitude, 1E06, 6));
			jsonObject.put("width", CoderUtil.getByte(byteBuf));
			int attribute = CoderUtil.getByte(byteBuf);
			jsonObject.put("attribute", attribute);
			int lineAttribute = ConverUtil.binaryIntegerWithOne(attribute, 0);
			// When the first attribute flag is 1, maximum and then minimum run time follow; they
			// come before the speed block on the wire, so they must be read first.
			if (lineAttribute == 1) {
				jsonObject.put("runTimeMax", CoderUtil.getShort(byteBuf));
				jsonObject.put("runTimeMin", CoderUtil.getShort(byteBuf));
			}
			int isMaxSpeed = ConverUtil.binaryIntegerWithOne(attribute, 1);
			//0未设定，1默认设定
			if (isMaxSpeed == 1) {
				// The second attribute flag adds max speed, overspeed duration and night speed for
				// this turning point only.
				jsonObject.put("maxSpeed", CoderUtil.getShort(byteBuf));
				jsonObject.put("overSpeedLastTime", CoderUtil.getByte(byteBuf));
				jsonObject.put("nightSpeed", CoderUtil.getShort(byteBuf));
			}
			jsonArray.add(jsonObject);
		}
		setLine13.setSwervePortParams(jsonArray);
		int len = CoderUtil.getShort(byteBuf);
		//路线名长度
		setLine13.setNameLen(len);
		//路线名字
		setLine13.setName(CoderUtil.getGBKString(byteBuf, len));
		areaParam.setLine(setLine13);
	}
}
