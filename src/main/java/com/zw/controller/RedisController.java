/*
 * Reads and writes fields of the "paas_system_param" Redis hash for the /f3 system page; every
 * RedisHelper call passes the same 12. Reads default to 1 when a field is empty. Writes take a
 * JSON body whose "field" names the entry and, depending on key, store either its "value" or the
 * whole JSON text.
 */
package com.zw.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.redis.RedisHelper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/f3")
public class RedisController
{

    @Autowired
    RedisHelper redisHelper;


    @RequestMapping(value = "/system.do", method = RequestMethod.GET)
    public String analysis(HttpServletRequest request)
    {
        return "system";
    }

    @RequestMapping(value = "/getRedisParam.do", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject getRedisParam(String field)
    {
        JSONObject result = new JSONObject();
        String value = redisHelper.getHashField("paas_system_param", field, 12);
        // A missing or empty value gives the number 1, otherwise the stored string, so the JSON
        // type of "value" differs between the two cases.
        result.put("value", StringUtils.isEmpty(value) ? 1 : value);
        return result;
    }

    @RequestMapping(value = "/system.do", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject analysisPro(int key, String value, HttpServletResponse response)
    {
        response.setContentType("application/json;charset=utf-8");
        response.setCharacterEncoding("utf-8");
        // Parsing happens before the try, so malformed JSON throws out of the method instead of
        // producing the failure message.
        JSONObject reqJson = JSON.parseObject(value);
        JSONObject result = new JSONObject();
        result.put("message", "处理失败");
        try
        {
            // A key other than 1 or 2 writes nothing but still reports success.
            switch (key)
            {
                //写入请求中的value字段
                case 1:
                    redisHelper.setHashField("paas_system_param", reqJson.getString("field"), reqJson.getString("value"), 12);
                    break;
                //写入整个请求JSON
                case 2:
                    // For example, {"field":"a","value":"x"} stores that entire text under "a",
                    // while case 1 stores just "x".
                    redisHelper.setHashField("paas_system_param", reqJson.getString("field"), value, 12);
                    break;
            }
            result.put("result", true);
            result.put("message", "处理成功");
        }
        catch (Exception ex)
        {
            result.put("result", false);
            result.put("message", "解析异常,请检查解析数据是否正确!");
        }
        return result;
    }
}
