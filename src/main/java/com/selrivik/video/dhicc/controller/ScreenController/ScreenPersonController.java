/*
 * Provides two personnel-pass views for the farm dashboard. count_person_record builds seven
 * contiguous two-hour windows ending two hours after the current hour and formats their boundaries
 * as yyyy-MM-dd HH:mm:ss strings. It fetches a count for each window from
 * GetResponse.SendMassageGetPage, labels each with its HH:mm start and returns them oldest first.
 * count_person_record_fail_success returns today's successful passes and alarm passes, counted
 * from today's midnight to tomorrow's midnight. Both endpoints answer any farmId other than 1 with
 * null data.
 */
package com.selrivik.video.dhicc.controller.ScreenController;

import com.dahuatech.icc.exception.ClientException;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.util.GetResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 牧场大屏人员数量信息统计
 */
@RestController
@RequestMapping("/screen/person")
public class ScreenPersonController {

    @RequestMapping("/count_person_record")
    public R count_person_record(HttpServletRequest request, @RequestParam( name = "farmId", required = true) Integer farmId) throws ClientException, ParseException {

        if(farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }

        /**
         * 人员流通数量
         */
        GetResponse getResponse = new GetResponse();
        SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Zeroing minutes and seconds aligns the Calendar to the current hour; at 09:15 the anchor
        // is 09:00.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        // The first step forward sets the end bound, 11:00 in the example. HOUR_OF_DAY arithmetic
        // changes the date when it crosses midnight, so the earliest boundary, twelve hours before
        // 09:00, is 21:00 on the previous day.
        c.add(Calendar.HOUR_OF_DAY, 2);
        Date endTime = c.getTime(); // 当前整点加两小时 最后一个时间
        String endTimes = time.format(endTime);

        // This step returns to the hour anchor, and the repeated -2 steps then give starts of
        // 09:00, 07:00, 05:00, 03:00, 01:00, 23:00 and 21:00. The steps must stay in this order
        // because they all move the same Calendar.
        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime0 = c.getTime(); // 当前整点 第一个时间
        String startTime0s = time.format(startTime0);

        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime1 = c.getTime(); // 第二个时间
        String startTime1s = time.format(startTime1);

        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime2 = c.getTime(); // 第三个时间
        String startTime2s = time.format(startTime2);

        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime3 = c.getTime(); // 第四个时间
        String startTime3s = time.format(startTime3);

        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime4 = c.getTime(); // 第五个时间
        String startTime4s = time.format(startTime4);

        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime5 = c.getTime(); // 第6个时间
        String startTime5s = time.format(startTime5);

        c.add(Calendar.HOUR_OF_DAY, -2);

        Date startTime6 = c.getTime(); // 第7个时间
        String startTime6s = time.format(startTime6);
        // 用于存储结果的列表
        List<Map<String, Object>> list = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();

        map.put("time", splitTimeByHoure(startTime0));
        // Each window ends at the next newer start, so the windows meet without gaps; the strings
        // are passed to GetResponse in the order start, end.
        map.put("value", getResponse.SendMassageGetPage(startTime0s,endTimes));

        Map<String, Object> map1 = new HashMap<>();
        map1.put("time", splitTimeByHoure(startTime1));
        map1.put("value", getResponse.SendMassageGetPage(startTime1s, startTime0s));

        Map<String, Object> map2 = new HashMap<>();
        map2.put("time", splitTimeByHoure(startTime2));
        map2.put("value", getResponse.SendMassageGetPage(startTime2s, startTime1s));

        Map<String, Object> map3 = new HashMap<>();
        map3.put("time", splitTimeByHoure(startTime3));
        map3.put("value", getResponse.SendMassageGetPage(startTime3s, startTime2s));

        Map<String, Object> map4 = new HashMap<>();
        map4.put("time", splitTimeByHoure(startTime4));
        map4.put("value", getResponse.SendMassageGetPage(startTime4s, startTime3s));

        Map<String, Object> map5 = new HashMap<>();
        map5.put("time", splitTimeByHoure(startTime5));
        map5.put("value", getResponse.SendMassageGetPage(startTime5s, startTime4s));

        Map<String, Object> map6 = new HashMap<>();
        map6.put("time", splitTimeByHoure(startTime6));
        map6.put("value", getResponse.SendMassageGetPage(startTime6s, startTime5s));

        // 将每个区间的结果添加到列表
        list.add(map);
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);

        // After reversing, the oldest window comes first: in the example the labels run from 21:00
        // to 09:00.
        Collections.reverse(list); // 反转列表，使其按照实际时间顺序排列
        return R.ok("请求成功").put("data", list);
    }
    /**
     * Returns value1, today's successful personnel passes, and value2, today's alarm passes, both
     * counted from today's midnight to tomorrow's midnight.
     */
    @RequestMapping("/count_person_record_fail_success")
    public R count_person_record_fail_success(HttpServletRequest request, @RequestParam( name = "farmId", required = true) Integer farmId) throws ClientException, ParseException {

        if(farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }

        GetResponse getResponse = new GetResponse();
        // 定义日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 获取当前的日期和时间
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Zeroing the time and adding one day gives tomorrow's midnight as the end bound; the step
        // back below gives today's midnight as the start.
        c.add(Calendar.DATE, 1); //明天凌晨00:00:00 用作截至时间
        // 获得下天的时间
        Date end = c.getTime();
        String endTime = df.format(end);

        //减一天 今天凌晨 用作查询的开始时间
        c.add(Calendar.DATE, -1);
        Date start = c.getTime();
        String startTime = df.format(start);

        Map<String, Object> map = new HashMap<>();


        map.put("value1",getResponse.SendMassageGetPagePerson(startTime, endTime));
        //当日人员报警次数统计 时间范围为今日凌晨到明日凌晨
        map.put("value2",getResponse.SendMassageGetPagePersonAlarm(startTime, endTime));

        // Prints only an empty line.
        System.out.println();
        return R.ok("请求成功").put("data", map);
    }
    /**
     * Formats a window start as a 24-hour HH:mm label in the default time zone. The date part is
     * dropped, so a window from the previous day is labelled the same way, for example 23:00.
     */
    public String splitTimeByHoure(Date date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        String format = df.format(date);
        return format;
    }
}
