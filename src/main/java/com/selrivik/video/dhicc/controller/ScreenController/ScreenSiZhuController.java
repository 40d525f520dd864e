/*
 * Serves two Spring REST endpoints under /screen/sizhu that report alarm records of type 303 for
 * the node codes in CommonConstant.SIZhuChannle, and only for farm 1. count_sizhu_record bundles a
 * seven-day count and a one-day count, both delegated to GetResponse.SendCountSiZhu with start and
 * end strings, plus the alarm time of one record from today. SiZhuList returns the first page of
 * today's records unparsed. Each helper builds its own time window from the current clock in
 * "yyyy-MM-dd HH:mm:ss" form, so calls share no state and need no order.
 */
package com.selrivik.video.dhicc.controller.ScreenController;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;
import com.selrivik.video.dhicc.icc.CommonConstant;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.util.GetResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/screen/sizhu")
public class ScreenSiZhuController {

    @RequestMapping("/count_sizhu_record")
    public R count_sizhu_record(HttpServletRequest request, @RequestParam(name = "farmId") Integer farmId) throws ClientException, ParseException {
        // Any farm other than 1 still gets a success response, with data set to null, so callers
        // must check data rather than the status.
        if (farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }
        new ArrayList<>();
        // value3 can be null when no record exists today.
        Map map  = new HashMap();
        map.put("value1", getPastSevenDay());
        map.put("value2", getDay());
        map.put("value3", getLatestOne());
        return R.ok("请求成功").put("data", map);
    }

    @RequestMapping("/SiZhuList")
    public R SiZhuList(HttpServletRequest request, @RequestParam(name = "farmId") Integer farmId) throws ClientException, ParseException {
        if (farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }
        return R.ok("请求成功").put("data", getSiZhuList());
    }

    /**
    * @Description //七天预警记录算法
    */
    public String getPastSevenDay() throws ClientException {
        GetResponse getResponse = new GetResponse();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Minutes and seconds are zeroed but the hour is kept, so the window ends at the start of
        // the current hour. At 14:37:12 the end is 14:00:00 today and the start is 14:00:00 seven
        // days earlier. Milliseconds stay set but the format drops them.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DATE, 0);

        Date endDate = c.getTime();
        String formatEnd = format.format(endDate);
        //周期为七天
        c.add(Calendar.DATE, -7);
        Date startDate = c.getTime();
        String formatStart = format.format(startDate);

        return getResponse.SendCountSiZhu(formatStart,formatEnd);
    }
    /**
    * @Description //昨日预警记录算法
    */
    public String getDay() throws ClientException {

        GetResponse getResponse = new GetResponse();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // As in getPastSevenDay, this is a rolling 24-hour window ending at the current hour, not
        // the calendar day before. At 09:15 the window runs from 09:00 yesterday to 09:00 today.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DATE, 0);

        Date endDate = c.getTime();
        String formatEnd = format.format(endDate);
        //周期为一天
        c.add(Calendar.DATE, -1);
        Date startDate = c.getTime();
        String formatStart = format.format(startDate);
        return getResponse.SendCountSiZhu(formatStart,formatEnd);
    }

    /**
    * @Description //今日最近一次预警记录算法
    */
    public String getLatestOne() throws ClientException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Resetting to midnight makes the window cover today only.
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date startDate = c.getTime();
        String formatStart = format.format(startDate);
        //周期为一天
        c.set(Calendar.HOUR_OF_DAY,24);
        Date endDate = c.getTime();
        String formatEnd = format.format(endDate);
        Map<String, Object> params = new HashMap();
        params.put("alarmStartDateString", formatStart);
        params.put("alarmEndDateString", formatEnd);
        params.put("pageNum", 1);
        // With one record per page, the pageData array holds at most one entry, which the
        // substring parsing below relies on.
        params.put("pageSize", 1);
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);

        String[] nodeCodeList = CommonConstant.SIZhuChannle;
        params.put("nodeCodeList", nodeCodeList);
        //URL
        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        IClient iClient = new DefaultClient();
        String NewUrl = URL;
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        System.out.println(NewUrl);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsondata = (JSONObject) JSONObject.fromObject(generalResponse.getResult()).get("data");
        // pageData 为数组字符串，去掉首尾的方括号后取唯一一条记录
        String substring = jsondata.get("pageData").toString().substring(1, jsondata.get("pageData").toString().length()-1);
        // An empty page arrives as "[]". That trims to an empty string, so the method returns null
        // instead of parsing.
        if (ObjectUtil.isNotEmpty(substring)){
            JSONObject jsonObject1 = JSONObject.fromObject(substring);
            Object alarmDate = jsonObject1.get("alarmDate");
            return alarmDate.toString();
        }
        return null;
    }

    /**
    * @Description //今日饲主预警记录列表
    */
    public GeneralResponse getSiZhuList() throws ClientException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date startDate = c.getTime();
        String formatStart = format.format(startDate);
        //周期为一天
        c.set(Calendar.HOUR, 24);
        Date endDate = c.getTime();
        String formatEnd = format.format(endDate);
        Map<String, Object> params = new HashMap();
        params.put("alarmStartDateString", formatStart);
        params.put("alarmEndDateString", formatEnd);
        params.put("pageNum", 1);
        // Only the first ten records of today are fetched, and the response goes back to the
        // caller unparsed.
        params.put("pageSize", 10);
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);
        String[] nodeCodeList = CommonConstant.SIZhuChannle;
        params.put("nodeCodeList", nodeCodeList);
        //URL
        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }
}
