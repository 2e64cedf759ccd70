/*
 * Serves the /f3 analysis pages: it renders views, forwards instruction-report queries to a
 * configured service, reports device counts, and decodes raw protocol messages a user pastes in.
 * Decoding picks a decoder by the deviceType code, serializes its body to JSON and stores it under
 * "message". The form endpoint reuses the JSON endpoint and puts that message back into the same
 * view. Outgoing HTTP calls open and close a fresh client each time.
 */
package com.zw.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.config.SystemConfig;
import com.zw.common.devops.DevOpsUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;
import com.zw.controller.decoder.T808.T808HtmlDecoder;
import com.zw.controller.decoder.T809.T809HtmlDecoder;
import com.zw.controller.decoder.T809.T809HtmlDecoder19;
import com.zw.controller.decoder.bsj.BsjHtmlDecoder;
import com.zw.controller.decoder.kks.KksHtmlDecoder;
import com.zw.controller.decoder.th.ThHtmlDecoder;
import com.zw.domain.QueryInstructDTO;
import com.zw.handle.DeviceManager;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/f3")
public class AnalysisController
{

    @Autowired
    SystemConfig systemConfig;

    @Autowired
    DeviceManager deviceManager;

    @RequestMapping(value = "/analysis.do", method = RequestMethod.GET)
    public String analysis(HttpServletRequest request)
    {
        // The preset deviceType 1 falls in the T808 branch of analysisPro.
        request.setAttribute("deviceType", 1);
        return "analysis";
    }

    @RequestMapping(value = "/sources_instruct.html", method = RequestMethod.GET)
    public String sourcesInstruct(HttpServletRequest request)
    {
        // Exposes the configured instruction service base URL to the view.
        request.setAttribute("queryInstructUrl", systemConfig.getInstructUrl());
        return "sources_instruct";
    }

    /**
     * 查询指令上报数据
     */
    @GetMapping(value = "/sources_instruct_report", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public String sourcesInstructReport(QueryInstructDTO instructDTO) throws Exception
    {
        // Serializes the query DTO to JSON and posts it to the report path under the configured
        // base URL; a non-200 reply makes doPost return null.
        return doPost(this.systemConfig.getInstructUrl() + "/sources/instruct/report", JSON.toJSONString(instructDTO));
    }

    /**
     * 请求数据(POST)，状态码非200时返回null
     */
    public String doPost(String url, String params) throws Exception
    {
        // A new client is built per call and closed in finally, so no connections are reused
        // across calls.
        CloseableHttpClient httpclient = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");
        String charSet = "UTF-8";
        // The body is encoded as UTF-8, matching the charset declared in the Content-Type header.
        StringEntity entity = new StringEntity(params, charSet);
        httpPost.setEntity(entity);
        CloseableHttpResponse response = null;
        try
        {
            response = httpclient.execute(httpPost);
            StatusLine status = response.getStatusLine();
            int state = status.getStatusCode();
            if (state == HttpStatus.SC_OK)
            {
                HttpEntity responseEntity = response.getEntity();
                String jsonString = EntityUtils.toString(responseEntity);
                return jsonString;
            }
            else
            {
                // Any status other than 200 returns null, including other 2xx codes such as 204.
                return null;
            }
        }
        finally
        {
            // The response is closed before the client; close failures are only printed, so they
            // never replace the returned value or an exception already in flight.
            if (response != null)
            {
                try
                {
                    response.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                httpclient.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @RequestMapping(value = "/monitorCounts", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getSystemInfo()
    {
        JSONObject result = new JSONObject();
        Map<String, Integer> online = deviceManager.getOnlineCount();
        // bindCount comes from the heartbeat map; when it is missing or below 1 the online count
        // stands in. For example, bindCount 0 and onlineCount 42 report 42 for both.
        int bindCount = (int) DevOpsUtil.HEART_MESSAGE.getOrDefault("bindCount", 0);
        int onlineCount = online.getOrDefault("onlineCount", 0);
        bindCount = (bindCount < 1) ? onlineCount : bindCount;
        result.put("bindCount", bindCount);
        result.put("onlineCount", onlineCount);
        return result;
    }

    @RequestMapping(value = "/analysis.do", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject analysisPro(String deviceType, String value, HttpServletResponse response)
    {
        response.setContentType("application/json;charset=utf-8");
        response.setCharacterEncoding("utf-8");
        JSONObject result = new JSONObject();
        try
        {
            result.put("message", "处理失败");
            AbstractDeCodeBody deCoder = null;
            // A null deviceType makes the string switch throw, and a null value throws at trim();
            // both end in the catch below.
            switch (deviceType)
            {
                //T808协议
                case "0":
                // Codes 0, 1 and 9 to 13 share the T808 decoder, which is also handed the code
                // itself.
                case "1":
                case "9":
                case "10":
                case "11":
                case "12":
                case "13":
                    deCoder = new T808HtmlDecoder(value.trim(), deviceType);
                    result.put("message", JSON.toJSONString(deCoder.getBody()));
                    break;
                // Codes 6 and 7 share the Kks decoder, which also receives the code.
                case "7":
                case "6":
                    deCoder = new KksHtmlDecoder(value.trim(), deviceType);
                    result.put("message", JSON.toJSONString(deCoder.getBody()));
                    break;
                case "3":
                    // TH协议
                    deCoder = new ThHtmlDecoder(value.trim());
                    result.put("message", JSON.toJSONString(deCoder.getBody()));
                    break;
                case "8":
                    // BSJ协议
                    deCoder = new BsjHtmlDecoder(value.trim());
                    result.put("message", JSON.toJSONString(deCoder.getBody()));
                    break;
                case "99":
                    //809协议
                    deCoder = new T809HtmlDecoder(value.trim());
                    result.put("message", JSON.toJSONString(deCoder.getBody()));
                    break;
                case "100":
                    //809-2019协议
                    deCoder = new T809HtmlDecoder19(value.trim());
                    result.put("message", JSON.toJSONString(deCoder.getBody()));
                    break;
                // Only failure paths set "result" (false here and in the catch); successful
                // decodes leave it absent.
                default:
                    result.put("result", false);
                    result.put("message", "该协议暂不支持解析");
                    break;
            }
        }
        catch (Exception ex)
        {
            // Any exception from decoding or serialization becomes the same generic message, and
            // the cause is not logged.
            result.put("result", false);
            result.put("message", "解析异常,请检查解析数据是否正确!");
        }
        return result;
    }


    @RequestMapping("/analysisclbs.do")
    public String webanalysis(String deviceType, String value, HttpServletResponse response, HttpServletRequest request)
    {
        // Reuses analysisPro, so it also sets the JSON content type on the response, and keeps
        // only the message text. The input value and deviceType are echoed back so the form is
        // refilled.
        request.setAttribute("result", analysisPro(deviceType, value, response).getString("message"));
        request.setAttribute("value", value);
        request.setAttribute("deviceType", deviceType);
        return "analysis";
    }


}
