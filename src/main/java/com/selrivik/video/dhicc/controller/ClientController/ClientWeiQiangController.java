/*
 * Serves POST /event/weiQiang. For farm 1 it returns a page of alarm records plus a total count,
 * limited to the node codes in CommonConstant.EggWeiQiang; otherwise it returns a no-device
 * message with null data. getEventList and CountTimes each rebuild the same filter: a default
 * window from today's midnight to the next midnight that the caller can replace, plus fixed alarm
 * settings. Each sends that filter as JSON through a new DefaultClient, the first to the page
 * endpoint with paging, the second to the count endpoint without paging. A count response without
 * data.value gives a null total instead of failing.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import cn.hutool.core.convert.Convert;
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

/**
 * projectName dhicc
 * 围墙模块
 */

@RestController
@RequestMapping("/event")
public class ClientWeiQiangController {
    @RequestMapping("/weiQiang")
    public R weiQiang(@RequestBody Map<String, Object> params1) throws ClientException, ParseException {
        // Convert.toInt returns the default 0 when farmId is missing or cannot be read as a
        // number, so such requests take the no-device branch.
        Integer farmId=Convert.toInt(params1.get("farmId"), 0);
        if (farmId!=1){
            return R.ok("当前牧场无设备").put("data",null);
        }
        // The page query runs first and the count second; the two are separate gateway calls, so
        // records arriving between them can make total differ from the page.
        return  R.ok("请求成功").put("data",getEventList(params1)).put("total",CountTimes(params1));
    }
    /**
     * Builds the filter and returns the gateway's page response unchanged; its filter fields must
     * match CountTimes so that total describes the same records.
     */
    public GeneralResponse getEventList(Map<String,Object> params1) throws ClientException {
        //时间转换为“yyyy-MM-dd HH：mm：ss”格式
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取日历对象
        Calendar  c = Calendar.getInstance();
        //创建日期对象
        Date date = new Date();
        //初始化日期对象
        c.setTime(date);
//            24小时制
        c.set(Calendar.HOUR_OF_DAY, 0 );
        c.set(Calendar.MINUTE, 0 );
        // Milliseconds are left as they are, but the yyyy-MM-dd HH:mm:ss pattern drops them, so
        // the start string still reads 00:00:00.
        c.set(Calendar.SECOND, 0 );
        //设置起始时间
        Date A = c.getTime();
        String startTime = format.format(A);
        // getTime has already set AM_PM to AM, so hour 24 on the lenient calendar rolls over to
        // the next midnight: called at 09:00 on day D, the window is D 00:00:00 to D+1 00:00:00.
        c.set(Calendar.HOUR, 24 );
        //结束时间Date
        Date d  = c.getTime();
        //格式化结束时间
        String endTime = format.format(d);
//      获取参数
        Map<String,Object> params = new HashMap<>();
        params.put("alarmStartDateString",startTime);
        params.put("alarmEndDateString",endTime);
        // A non-empty caller start replaces both bounds at once; a caller end given without a
        // start is ignored.
        if(StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))){
            params.put("alarmStartDateString",params1.get("alarmStartDateString"));
            params.put("alarmEndDateString",params1.get("alarmEndDateString"));
        }
        // Paging values are forwarded exactly as sent.
        params.put("pageNum",params1.get("pageNum"));
        params.put("pageSize",params1.get("pageSize"));
        params.put("alarmType" ,303);  //告警类型
        params.put("dbType" , 0);     //告警分类
        params.put("deviceCategory",1); //告警设备类型
        // The node codes in CommonConstant.EggWeiQiang limit the query to those channels.
        String[] nodeCodeList =    CommonConstant.EggWeiQiang;
        params.put("nodeCodeList" , nodeCodeList);
//      请求数据
        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Sends the same filter without paging to the 1.0.0 count-num endpoint and returns the count
     * as a string.
     */
    public String CountTimes(Map<String,Object> params1) throws ClientException {
        //时间转换为“yyyy-MM-dd HH：mm：ss”格式
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取日历对象
        Calendar  c = Calendar.getInstance();
        //创建日期对象
        Date date = new Date();
        //初始化日期对象
        c.setTime(date);
//            24小时制
        c.set(Calendar.HOUR_OF_DAY, 0 );
        c.set(Calendar.MINUTE, 0 );
        c.set(Calendar.SECOND, 0 );
        //设置起始时间
        Date A = c.getTime();

        String startTime = format.format(A);
        c.set(Calendar.HOUR, 24 );
        //结束时间Date
        Date d  = c.getTime();
        //格式化结束时间
        String endTime = format.format(d);
//      获取参数
        Map<String,Object> params = new HashMap<>();
        params.put("alarmStartDateString",startTime);
        params.put("alarmEndDateString",endTime);
        if(StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))){
            params.put("alarmStartDateString",params1.get("alarmStartDateString"));
            params.put("alarmEndDateString",params1.get("alarmEndDateString"));
        }
        params.put("alarmType" ,303);  //告警类型
        /**
         * 	0.消息事件
         * 	1.设备状态
         * 	2.报警事件
         * 	3.环境事件
         * 	4.电池状态
         * 	6.子系统事件
         */
        params.put("dbType" , 0);     //告警分类
        params.put("deviceCategory",1); //告警设备类型
        String[] nodeCodeList =    CommonConstant.EggWeiQiang;
        params.put("nodeCodeList" , nodeCodeList);
//      请求数据
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        // The envelope is parsed first, then its data member, which holds the count under value.
        JSONObject jsonObject = JSONObject.fromObject(generalResponse.getResult());
        jsonObject = JSONObject.fromObject( jsonObject.get("data"));
        // If data is absent or JSON null, or has no value key, the method returns null, so the
        // endpoint reports a null total.
        return jsonObject.isNullObject() || !jsonObject.has("value") ? null : jsonObject.get("value").toString();
    }

}
