/*
 * Serves a "door" endpoint that returns one page of card-swipe alarm records for a fixed set of
 * door channels, together with the count of matching records. ListDoorEvent checks farmId, then
 * calls getDoorEvent for the page and CountTimes for the total, and wraps both in an R result.
 * Both helpers build the same filter: today from midnight to the next midnight unless the caller
 * supplies alarmStartDateString, fixed alarm type, db type and device category, and the channel
 * codes from CommonConstant.DoorChannle. Each helper posts to its own gateway endpoint through a
 * fresh DefaultClient.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("door")
public class ClientDoorController {
    /**
     * Standalone check that prints the computed start and end strings joined without a separator.
     */
    public static void main(String args[]) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date d1 = c.getTime();
        String startTime = sdf.format(d1);    //开始时间

        c.set(Calendar.HOUR, 24);
        Date d2 = c.getTime();
        String endTime = sdf.format(d2);


        System.out.println(startTime + endTime);
    }


    @RequestMapping("/ListDoorEvent")
    public R ListDoorEvent(@RequestBody Map<String, Object> params1) throws ClientException, ParseException {

        Integer farmId = (Integer) params1.get("farmId");

        // Other farms get a successful R with a null data entry, and no gateway call is made.
        if (farmId != 1) {

            return R.ok("当前牧场无设备").put("data", null);
        }
        System.out.println("yuyuyuyuyuyu");

        // The page is fetched first and the count second, as two separate gateway calls.
        // CountTimes applies the same filters without paging, so total counts every matching
        // record, not just those on the returned page.
        return R.ok("请求成功").put("data", getDoorEvent(params1)).put("total", CountTimes(params1));
    }

    //获取刷卡成功事件
    public GeneralResponse getDoorEvent(Map<String, Object> params1) throws ClientException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Clearing hour, minute and second gives today's midnight. Milliseconds remain in the
        // Calendar, but the format pattern has no millisecond field.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date d1 = c.getTime();
        String startTime = sdf.format(d1);    //开始时间

        // Setting HOUR_OF_DAY to 24 relies on the lenient Calendar rolling over to the next day. A
        // call at 15:30 therefore gives a start at that day's 00:00:00 and an end at the next
        // day's 00:00:00.
        c.set(Calendar.HOUR_OF_DAY, 24);
        Date d2 = c.getTime();
        String endTime = sdf.format(d2);

        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", startTime);
        params.put("alarmEndDateString", endTime);
        // A non-empty caller start replaces both bounds, so the end is also taken from the body,
        // even when it is absent. The start must be sent as a string to pass the cast.
        if (StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))) {
            params.put("alarmStartDateString", params1.get("alarmStartDateString"));
            params.put("alarmEndDateString", params1.get("alarmEndDateString"));
        }
        // pageNum and pageSize are copied as sent, with no defaults.
        params.put("pageNum", params1.get("pageNum"));
        params.put("pageSize", params1.get("pageSize"));
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);
        // The channel array from CommonConstant is used directly rather than copied, and fastjson
        // writes it as a JSON array.
        String[] nodeCodeList = CommonConstant.DoorChannle;
        System.out.println("liebiaodamememememmee" + nodeCodeList);
        params.put("nodeCodeList", nodeCodeList);


        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        IClient iClient = new DefaultClient();
        String NewUrl = URL;
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        System.out.println(NewUrl);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("damen");
        return generalResponse;
    }

    //获取刷卡成功次数,根据条件筛选获取.
    public String CountTimes(Map<String, Object> params1) throws ClientException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date d1 = c.getTime();
        String startTime = sdf.format(d1);    //开始时间

        c.set(Calendar.HOUR_OF_DAY, 24);
        Date d2 = c.getTime();
        String endTime = sdf.format(d2);

        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", startTime);
        params.put("alarmEndDateString", endTime);
        if (StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))) {
            params.put("alarmStartDateString", params1.get("alarmStartDateString"));
            params.put("alarmEndDateString", params1.get("alarmEndDateString"));
        }
        // Builds the same filter as getDoorEvent, minus paging, so the count spans every matching
        // record.
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);
        String[] nodeCodeList = CommonConstant.DoorChannle;
        System.out.println(nodeCodeList + "大门                     列表");


        params.put("nodeCodeList", nodeCodeList);


        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        String NewUrl = URL;
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        System.out.println(NewUrl);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");

        // The count is read from result.data.value using json-lib; for example, a result of
        // {"data":{"value":12}} returns "12". The value entry must be present for toString to
        // succeed.
        JSONObject jsonObject = JSONObject.fromObject(generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject jsonObject1 = JSONObject.fromObject(data);
        System.out.println(jsonObject1);
        return jsonObject1.get("value").toString();
    }


}
