/*
 * Produces per-day vehicle record counts for today and the six days before it, for a dashboard
 * chart. count_car_record zeroes the time of day, moves one Calendar forward to tomorrow's
 * midnight and then back one day at a time, formatting each boundary as a yyyy-MM-dd HH:mm:ss
 * string. Each adjacent pair of strings is passed to GetResponse.SendMassageGetPage, and splitTime
 * labels each day as month/day. The list is built newest first and reversed, so the oldest day
 * comes first.
 */
package com.selrivik.video.dhicc.controller.ScreenController;

import com.dahuatech.icc.exception.ClientException;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.util.GetResponse;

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
 * 牧场大屏车辆记录统计
 */
@RestController
@RequestMapping("/screen/car")
public class ScreenCarController {

    @RequestMapping("/count_car_record")
    public R count_car_record(HttpServletRequest request, @RequestParam( name = "farmId", required = true) Integer farmId) throws ClientException {

        // Farms other than 1 get an ok result with null data, and no counts are requested.
        if(farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }
        GetResponse getResponse = new GetResponse();
        SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Zeroing hour, minute and second moves the anchor to today's midnight; adding one day
        // then gives the end bound, so today is counted up to its coming midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DATE, 1); // 获得明天凌晨

        Date endTime = c.getTime(); // 获得下一天凌晨的时间 最后一个时间
        String endTimes = time.format(endTime);

        // Each -1 day step reuses the same Calendar, so these steps must stay in this order. The
        // seven windows are today, yesterday and so on back to six days ago, each ending where the
        // newer one starts. Calendar arithmetic carries month and year rollovers.
        c.add(Calendar.DATE, -1);

        Date startTime0 = c.getTime(); // 获得今天凌晨的时间
        String startTime0s = time.format(startTime0);

        c.add(Calendar.DATE, -1);

        Date startTime1 = c.getTime(); // 获得昨天凌晨的时间
        String startTime1s = time.format(startTime1);

        c.add(Calendar.DATE, -1);

        Date startTime2 = c.getTime(); // 获得前天凌晨的时间
        String startTime2s = time.format(startTime2);

        c.add(Calendar.DATE, -1);

        Date startTime3 = c.getTime(); // 第三天的时间
        String startTime3s = time.format(startTime3);

        c.add(Calendar.DATE, -1);

        Date startTime4 = c.getTime(); // 第四天的时间
        String startTime4s = time.format(startTime4);

        c.add(Calendar.DATE, -1);

        Date startTime5 = c.getTime(); // 第5天的时间
        String startTime5s = time.format(startTime5);

        c.add(Calendar.DATE, -1);

        Date startTime6 = c.getTime(); // 第六天的时间
        String startTime6s = time.format(startTime6);

        // 用于存储结果的列表
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("time", splitTime(startTime0));
        // Seven requests are made one after another, one per day, and they receive the formatted
        // boundary strings rather than the Date objects.
        map.put("value", getResponse.SendMassageGetPage(startTime0s,endTimes));

        Map<String, Object> map1 = new HashMap<>();
        map1.put("time", splitTime(startTime1));
        map1.put("value", getResponse.SendMassageGetPage(startTime1s, startTime0s));

        Map<String, Object> map2 = new HashMap<>();
        map2.put("time", splitTime(startTime2));
        map2.put("value", getResponse.SendMassageGetPage(startTime2s, startTime1s));

        Map<String, Object> map3 = new HashMap<>();
        map3.put("time", splitTime(startTime3));
        map3.put("value", getResponse.SendMassageGetPage(startTime3s, startTime2s));

        Map<String, Object> map4 = new HashMap<>();
        map4.put("time", splitTime(startTime4));
        map4.put("value", getResponse.SendMassageGetPage(startTime4s, startTime3s));

        Map<String, Object> map5 = new HashMap<>();
        map5.put("time", splitTime(startTime5));
        map5.put("value", getResponse.SendMassageGetPage(startTime5s, startTime4s));

        Map<String, Object> map6 = new HashMap<>();
        map6.put("time", splitTime(startTime6));
        map6.put("value", getResponse.SendMassageGetPage(startTime6s, startTime5s));

        // 将每个区间的结果添加到列表
        list.add(map);
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);

        // After reversing, the first entry is six days ago and the last is today.
        Collections.reverse(list); // 反转列表，使其按照实际时间顺序排列

        // 使用统一响应结果返回数据
        return R.ok("请求成功").put("data", list);
    }
    /**
     * Builds a month/day label with no leading zeros. Calendar.MONTH counts from 0, hence the +1.
     * Both leftmost operands are int, so they are added before concatenation: month index 4 and
     * day 7 give "5/7".
     */
    public String splitTime(Date date){
        Calendar calendar = Calendar.getInstance();

        // 设置日期
        calendar.setTime(date);

        // 获取月份和日期
        return calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

}
