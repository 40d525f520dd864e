/*
 * Gathers the dashboard's headline counts into one map: today's personnel passes and alarms,
 * today's vehicle exits and entries, and both today's and seven-day counts for dead-chicken
 * transport, disinfection and gate records. indexDataList computes three midnight-aligned
 * boundaries as yyyy-MM-dd HH:mm:ss strings. It passes them to the matching GetResponse methods,
 * one request per key.
 */
package com.selrivik.video.dhicc.controller.ScreenController;

import com.dahuatech.icc.exception.ClientException;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.util.GetResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大屏首页数据统计
 */
@RestController
@RequestMapping("/screen/index")
public class ScreenIndexDataController {

    @RequestMapping("/dataList")
    public R indexDataList(HttpServletRequest request, @RequestParam( name = "farmId", required = true) Integer farmId) throws ClientException, ParseException {

        // Farms other than 1 get an ok result with null data, and none of the counts are
        // requested.
        if(farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }

        GetResponse getResponse = new GetResponse();
        // 定义日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //定义存储返回数据map
        Map<String, Object> map = new HashMap<>();
        // 获取当前的日期和时间
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Adding a day after zeroing the time gives tomorrow's midnight, which is the shared end
        // bound for both the daily and the seven-day counts.
        c.add(Calendar.DATE, 1); //明天凌晨00:00:00 用作截至时间
        // 获得下天的时间
        Date end = c.getTime();
        String endTime = df.format(end);

        //减一天 今天凌晨 用作当日查询的开始时间
        c.add(Calendar.DATE, -1);
        Date start = c.getTime();
        String startTime = df.format(start);

        //再减六天 用作七日查询的开始时间
        c.add(Calendar.DATE, -6);
        Date start2 = c.getTime();// 获得上七天的时间
        String startTime2 = df.format(start2);

        // Prints the end and start strings run together, with no separator.
        System.out.println(endTime+startTime);

        //当日人员成功打卡次数
        map.put("personPassSuccess",getResponse.SendMassageGetPagePerson(startTime, endTime));
        //当日人员一般报警打卡次数
        map.put("personPassFail",getResponse.SendMassageGetPagePersonAlarm(startTime, endTime));
        //当日车辆进出记录
        map.put("carPassOut",getResponse.SendMassageCarOut(startTime, endTime));
        map.put("carPassIn",getResponse.SendMassageCarIn(startTime, endTime));
        //当日死鸡运输次数
        map.put("tadaySiZhu",getResponse.SendCountSiZhu(startTime, endTime));
        //七日死鸡运输次数
        map.put("SevenDaySiZhu",getResponse.SendCountSiZhu(startTime2, endTime));
        //当日处理洗消记录
        map.put("tadayXiXiao",getResponse.SendMassageXixiaoPerson(startTime, endTime));
        //七日处理洗消记录
        map.put("SevenDayXIxiao",getResponse.SendMassageXixiaoPerson(startTime2, endTime));
        //七天门禁处理次数
        map.put("SevenDayGate",getResponse.SendMassageGateCount(startTime2, endTime));
        // Each key makes its own request, so the ten entries cost ten sequential calls.
        map.put("tadayGate",getResponse.SendMassageGateCount(startTime, endTime));

        return R.ok("请求成功").put("data", map);
    }
}
