/*
 * Serves a dashboard series of pass-record counts from an AI box, covering fourteen hours in
 * two-hour buckets. addgroupspeople derives eight hour-aligned instants from the current time. For
 * each adjacent pair it calls getCountByHoure, which queries the box's pass_records API over HTTP
 * with epoch-millisecond bounds and reads back data.total, and it labels the bucket with
 * splitTimeByHoure. Every request uses the host:port from the ai-box.address property. Buckets are
 * built newest first and reversed before being returned, together with the namalCount and
 * alarmCount entries.
 */
package com.selrivik.video.dhicc.controller.FaceAIController;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.util.GetResponse;
import com.selrivik.video.dhicc.util.HttpClient;

import java.io.IOException;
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

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * AI智能识别接口
 */
@RestController
@RequestMapping("/AiFaceCount")
public class AiFaceController {

    /**
     * AI 盒子地址 host:port
     */
    @Value("${ai-box.address}")
    private String aiBoxAddress;

    @RequestMapping("/groups")
    public R addgroupspeople(HttpServletRequest request, @RequestParam( name = "farmId", required = true) Integer farmId) throws Exception {

        // Only farm 1 is served; any other farmId still gets an ok result with a null data entry,
        // and no request reaches the box.
        if(farmId != 1){
            return R.ok("当前牧场无设备").put("data", null);
        }

        /*******************通过时间段不同口查询 获取当前的日期和时间******************************/
        GetResponse getResponse = new GetResponse();
        SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Zeroing minutes and seconds anchors the Calendar to the current hour; at 14:37 the
        // anchor becomes 14:00.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        // Stepping forward two hours first gives the end of the newest bucket, 16:00 in the 14:37
        // example, so the current, unfinished hour is included.
        c.add(Calendar.HOUR, 2);
        Date endTime = c.getTime(); // 当前整点加两小时 最后一个时间

        // Each following -2 step moves the same Calendar back, so the order of these steps fixes
        // every boundary: 14:00, 12:00, 10:00, 08:00, 06:00, 04:00 and 02:00 in the example.
        c.add(Calendar.HOUR, -2);

        Date startTime0 = c.getTime(); // 当前整点 第一个时间

        c.add(Calendar.HOUR, -2);

        Date startTime1 = c.getTime(); // 第二个时间

        c.add(Calendar.HOUR, -2);

        Date startTime2 = c.getTime(); // 第三个时间

        c.add(Calendar.HOUR, -2);

        Date startTime3 = c.getTime(); // 第四个时间

        c.add(Calendar.HOUR, -2);

        Date startTime4 = c.getTime(); // 第五个时间

        c.add(Calendar.HOUR, -2);

        Date startTime5 = c.getTime(); // 第6个时间

        c.add(Calendar.HOUR, -2);

        Date startTime6 = c.getTime(); // 第7个时间

        // 用于存储结果的列表
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("time", splitTimeByHoure(startTime0));
        // Each bucket runs from its own start to the previous bucket's start, so the seven windows
        // meet without gaps and together cover 02:00 to 16:00 in the example; each call is a
        // separate blocking HTTP request.
        map.put("value", getCountByHoure(startTime0,endTime));

        Map<String, Object> map1 = new HashMap<>();
        map1.put("time", splitTimeByHoure(startTime1));
        map1.put("value", getCountByHoure(startTime1, startTime0));

        Map<String, Object> map2 = new HashMap<>();
        map2.put("time", splitTimeByHoure(startTime2));
        map2.put("value", getCountByHoure(startTime2, startTime1));

        Map<String, Object> map3 = new HashMap<>();
        map3.put("time", splitTimeByHoure(startTime3));
        map3.put("value", getCountByHoure(startTime3, startTime2));

        Map<String, Object> map4 = new HashMap<>();
        map4.put("time", splitTimeByHoure(startTime4));
        map4.put("value", getCountByHoure(startTime4, startTime3));

        Map<String, Object> map5 = new HashMap<>();
        map5.put("time", splitTimeByHoure(startTime5));
        map5.put("value", getCountByHoure(startTime5, startTime4));

        Map<String, Object> map6 = new HashMap<>();
        map6.put("time", splitTimeByHoure(startTime6));
        map6.put("value", getCountByHoure(startTime6, startTime5));

        // 将每个区间的结果添加到列表
        list.add(map);
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);

        // Before this call the order is newest to oldest; afterwards the first entry is the 02:00
        // bucket and the last is the 14:00 bucket.
        Collections.reverse(list); // 反转列表，使其按照实际时间顺序排列

        // 使用统一响应结果返回数据
        return R.ok("请求成功").put("data", list).put("namalCount",12).put("alarmCount",45);
    }
    /**
     * Requests one page of up to 3000 records between the two instants, but returns the total
     * field reported by the box, as a string, rather than counting the records in the page.
     */
    public String getCountByHoure(Date startTime, Date endTime) throws IOException {
        JSONObject jsonObject;
        JSONObject data;
        // 获取时间戳
        long startTimes = startTime.getTime();
        long endTimes = endTime.getTime();
        // The bounds are epoch milliseconds from Date.getTime(); camera_id and the other query
        // parameters are fixed in the URL.
        String url =  "http://" + aiBoxAddress + "/api/pass_records?_t=1640069918983&start_page=1&page_count=3000&begin_time="
                + startTimes + "&end_time=" + endTimes + "&camera_id=5";
        // 发起请求并获取总数
        HttpClient httpClient = new HttpClient(url);
        httpClient.setHttps(false);
        httpClient.get();
        String content = httpClient.getContent();
        // The raw response body is printed to standard output on every call.
        System.out.println(content);
        jsonObject = JSONObject.parseObject(content);
        // The data value is re-parsed from its string form; if the response has no data key, get
        // returns null and toString throws a NullPointerException that propagates out of the
        // endpoint.
        data = JSONObject.parseObject(jsonObject.get("data").toString());
        return data.get("total").toString();
    }
    /**
     * Formats the bucket start as a 24-hour HH:mm label, such as 02:00, in the JVM default time
     * zone.
     */
    public String splitTimeByHoure(Date date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        String format = df.format(date);
        return format;
    }

}
