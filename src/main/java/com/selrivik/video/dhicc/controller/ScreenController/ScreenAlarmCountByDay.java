/*
 * Returns four labelled counts for the dashboard alarm panel, covering the last seven days up to
 * now. AlarmCountByDay formats a start and an end timestamp as yyyy-MM-dd HH:mm:ss strings. It
 * asks the warning-info service for the environmental-control total and GetResponse for the
 * dead-chicken transport count, and it sets the personnel-violation and vehicle entries to 0.
 * Entries are appended in one order and reversed before being returned.
 */
package com.selrivik.video.dhicc.controller.ScreenController;

import com.dahuatech.icc.exception.ClientException;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.service.IBaseWarningInfoService;
import com.selrivik.video.dhicc.service.ISysTelecomEventService;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大屏报警数据统计
 */
@RestController
@RequestMapping("/screen/alarmCount")
public class ScreenAlarmCountByDay {

    @Autowired
    private ISysTelecomEventService sysTelecomEventService;

    /**
     * Supplies the environmental-control warning total for the seven-day window.
     */
    @Autowired
    private IBaseWarningInfoService iBaseWarningInfoService;


    @RequestMapping("/CountByDay")
    public R AlarmCountByDay(HttpServletRequest request, @RequestParam( name = "farmId", required = true) Integer farmId) throws ClientException {

        // Farms other than 1 get an ok result with null data, and no queries are made.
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
        // 当前时间作为结束时间
        Date end = c.getTime();
        String endTime = df.format(end);
        // 获得七天前的时间
        c.add(Calendar.DATE, -7);
        Date start = c.getTime();
        String startTime = df.format(start);
        //用于存储结果的列表
        List<Map<String,Object>> list = new ArrayList<>();
        //环控报警 七日报警总数
        Map<String,Object> map = new HashMap<>();
        map.put("name","环控报警");
        map.put("value", iBaseWarningInfoService.getSevenDayWarningTotal(startTime, endTime));

        //人员违规
        Map<String,Object> map1 = new HashMap<>();
        map1.put("name","人员违规");
        map1.put("value",0);

        //车辆进出
        Map<String,Object> map2 = new HashMap<>();
        map2.put("name","车辆进出");
        map2.put("value",0);

        //死鸡运输记录数量
        Map<String,Object> map3 = new HashMap<>();
        map3.put("name","死鸡运输");
        map3.put("value", getResponse.SendMassageSiZhuRecord(startTime, endTime));


        // 将每项结果添加到列表
        list.add(map1);
        list.add(map2);
        list.add(map3);
        // The entries are appended as personnel, vehicle, transport, environmental; the reverse
        // below gives environmental, transport, vehicle, personnel, which is the order clients
        // receive.
        list.add(map);

        Collections.reverse(list); // 反转列表

        // 使用统一响应结果返回数据
        return R.ok("请求成功").put("data", list);
    }
}
