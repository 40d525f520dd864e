/*
 * Serves alarm events for farm 1 from the ICC event gateway, putting a page of records and the
 * total count into one R result. The endpoint method calls the list query and then the count
 * query. Both queries build the same time window and fixed filters, limited to the channel codes
 * in CommonConstant.XunZhengChannle, and each POSTs its own request through a new SDK client. The
 * window defaults to the current day unless the caller supplies alarmStartDateString. Only the
 * list query forwards pageNum and pageSize.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import com.alibaba.fastjson.JSON;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;
import com.selrivik.common.utils.StringUtilsWork;
import com.selrivik.video.dhicc.icc.CommonConstant;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.service.ISysTelecomEventService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/event")
public class ClientXunZhengController {

    @Autowired
    private ISysTelecomEventService sysTelecomEventService;

    /**
     * 查询告警事件列表及总数，默认为当天
     * @param params1
     * @return
     */
    @RequestMapping(value = "/xunZhengEvent")
    public R xunZhengEvent(@RequestBody Map<String, Object> params1) throws ClientException, ParseException {
        Integer farmId = (Integer)params1.get("farmId");
        // farmId must be an Integer in the body; other farms get a success result with a message
        // and null data, not an error.
        if(farmId != 1){ return R.ok("当前牧场无设备").put("data", null); }
        // Makes two gateway calls per request: data holds the raw list response and total holds
        // the count string, which may be null.
        return R.ok("请求成功").put("data", getEventList(params1)).put("total", CountTimes(params1));
    }

    public GeneralResponse getEventList(Map<String, Object> params1) throws ClientException {
        // Builds the default window in the server's default time zone. Start is 00:00:00 of today.
        // End is 00:00:00 of the next day, because setting HOUR_OF_DAY to 24 on the lenient
        // Calendar rolls over, so at 15:30 the window covers the whole current day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date startDate = c.getTime();
        String formatA = format.format(startDate);
        c.set(Calendar.HOUR_OF_DAY,24);
        Date endDate = c.getTime();
        String formatD = format.format(endDate);

        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", formatA);
        params.put("alarmEndDateString", formatD);
        // The caller's window replaces the default only when a non-empty start string is given,
        // and then the end is taken from the caller as well.
        if(StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))){
            params.put("alarmStartDateString", params1.get("alarmStartDateString"));
            params.put("alarmEndDateString", params1.get("alarmEndDateString"));
        }
        params.put("pageNum", params1.get("pageNum"));
        params.put("pageSize", params1.get("pageSize"));
        // These three filters are always sent with the literal values shown, whatever the caller
        // passes.
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);
        // Limits results to the channel codes held in CommonConstant.XunZhengChannle.
        String[] nodeCodeList = CommonConstant.XunZhengChannle;
        params.put("nodeCodeList", nodeCodeList);
        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        IClient iClient = new DefaultClient();

        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Runs the same window and filters as getEventList, without paging, against the count
     * endpoint, and returns the count as text.
     */
    public String CountTimes(Map<String, Object> params1) throws ClientException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Computes the same default window as getEventList, from 00:00:00 today to 00:00:00
        // tomorrow.
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date startDate = c.getTime();
        String formatA = format.format(startDate);
        c.set(Calendar.HOUR_OF_DAY,24);
        Date endDate = c.getTime();
        String formatD = format.format(endDate);

        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", formatA);
        params.put("alarmEndDateString", formatD);
        if(StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))){
            params.put("alarmStartDateString", params1.get("alarmStartDateString"));
            params.put("alarmEndDateString", params1.get("alarmEndDateString"));
        }
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);
        String[] nodeCodeList = CommonConstant.XunZhengChannle;
        params.put("nodeCodeList", nodeCodeList);
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();

        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        // Reads result.data.value. A result such as {"data":{"value":12}} yields "12", while a
        // null data object or one without value yields null.
        JSONObject jsonObject = JSONObject.fromObject(generalResponse.getResult());
        jsonObject = JSONObject.fromObject(jsonObject.get("data"));
        return jsonObject.isNullObject() || !jsonObject.has("value") ? null : jsonObject.get("value").toString();
    }

}
