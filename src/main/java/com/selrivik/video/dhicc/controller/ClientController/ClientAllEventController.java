/*
 * Serves the camera alarm-event endpoints under /client/event, for farm 1 only. ListAllEvent
 * builds one filter from the request body and sends it twice to the ICC gateway: once to the paged
 * alarm-record query and once to the count query. It returns the raw page response together with
 * the total as text. Both helpers default the time window to the current local day and limit the
 * query to the channel codes in CommonConstant.AllChannle. getEventBySort checks its query
 * parameters and then passes the sorted listing to IClientAllEventService.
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
import com.selrivik.video.dhicc.service.IClientAllEventService;
import com.selrivik.video.dhicc.service.ISysTelecomEventService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * @Description: 所有摄像头事件列表
 */
@RestController
@RequestMapping("/client/event")
public class ClientAllEventController{

    @Autowired
    private ISysTelecomEventService sysTelecomEventService;

    /**
     * Only getEventBySort uses this service; it does all of that endpoint's query work.
     */
    @Autowired
    private IClientAllEventService iClientAllEventService;


    /**
     * 获取所有摄像头异常事件
     */
    @RequestMapping("/ListAllEvent")
    public R ListAllEvent(@RequestBody Map<String, Object> requestParams) throws ClientException, ParseException {
        //获取前端传递的牧场编号
        Integer farmId = Convert.toInt(requestParams.get("farmId"), 0);
        // Convert.toInt falls back to 0 when farmId is missing or can't be converted, so only an
        // explicit 1 reaches the gateway; any other farm gets a success response with null data.
        if(farmId != 1){
            return R.ok("当前牧场无设备").put("data",null);
        }else {
            // Each request makes two separate gateway calls, so the total comes from a second
            // query and is not read from the page response.
            return R.ok("请求成功").put("data",this.getEventList(requestParams)).put("total",this.CountTimes(requestParams));
        }
    }


    /**
     * Returns the gateway's response object unchanged, so the caller receives the ICC page payload
     * as it is, not a mapped list.
     */
    public GeneralResponse getEventList(Map<String, Object> requestParams) throws ClientException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取今天0点时间
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Zeroing hour, minute and second gives today's midnight; the milliseconds stay set but
        // the pattern leaves them out.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date time = calendar.getTime();
        String startOfDay = format.format(time);
        //获取今天24点的时间
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        Date time1 = calendar.getTime();
        String endOfDay = format.format(time1);

        Map<String, Object> param = new HashMap<>();
        param.put("alarmStartDateString", startOfDay);
        param.put("alarmEndDateString", endOfDay);
        // The caller's range replaces the default only when the start string is non-empty; the end
        // value is copied as given, even if it is absent.
        if(StringUtilsWork.isNotEmpty((String) requestParams.get("alarmStartDateString"))){
            param.put("alarmStartDateString", requestParams.get("alarmStartDateString"));
            param.put("alarmEndDateString", requestParams.get("alarmEndDateString"));
        }
        // Paging values pass through untouched, and CountTimes leaves them out, because the total
        // covers the whole filtered set.
        param.put("pageNum", requestParams.get("pageNum"));
        param.put("pageSize", requestParams.get("pageSize"));
        param.put("alarmType", 303);
        param.put("dbType", 0);
        param.put("deviceCategory", 1);

        // Limits the query to the fixed list of channel codes held in CommonConstant.
        String [] nodeCodeList = CommonConstant.AllChannle;
        param.put("nodeCodeList", nodeCodeList);

        // 1. 获取IClient：
        // 初始化IClient，如需指定网关地址请参考client.init方法的使用

        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        // A new client is built on each call with no init arguments, so the gateway address and
        // credentials come from the library's default setup.
        IClient iClient = new DefaultClient();
        // 2. new请求，填写uri以及请求方式
        // 如果需要指定项目请参考设置请求项目段
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        // 设置请求内容格式，不设置默认为json格式
        generalRequest.header("Content-Type", " application/json");
        //  param json序列化参数
        generalRequest.body(JSON.toJSONString(param));
        // 3. 发起请求获取响应
        GeneralResponse response = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return  response;
    }

    // 统计告警事件总数
    public String CountTimes(Map<String, Object> requestParams) throws ClientException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取今天0点时间
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date time = calendar.getTime();
        String startOfDay = format.format(time);
        //获取今天24点的时间
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        Date time1 = calendar.getTime();
        String endOfDay = format.format(time1);

        Map<String, Object> param = new HashMap<>();
        param.put("alarmStartDateString", startOfDay);
        param.put("alarmEndDateString", endOfDay);
        if(StringUtilsWork.isNotEmpty((String) requestParams.get("alarmStartDateString"))){
            param.put("alarmStartDateString",  requestParams.get("alarmStartDateString"));
            param.put("alarmEndDateString",  requestParams.get("alarmEndDateString"));
        }
        // These fixed filter values must stay identical to those in getEventList, or the total
        // will not match the listed records.
        param.put("alarmType", 303);
        param.put("dbType", 0);
        param.put("deviceCategory", 1);

        String [] nodeCodeList = CommonConstant.AllChannle;
        param.put("nodeCodeList", nodeCodeList);

        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        // 2. new请求，填写uri以及请求方式
        // 如果需要指定项目请参考设置请求项目段
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        // 设置请求内容格式，不设置默认为json格式
        generalRequest.header("Content-Type", " application/json");
        //  param json序列化参数
        generalRequest.body(JSON.toJSONString(param));
        // 3. 发起请求获取响应
        GeneralResponse response = iClient.doAction(generalRequest, generalRequest.getResponseClass());

        // Expects a result shaped like {"data":{"value":n}} and returns n as text; for example, a
        // value of 42 returns "42".
        JSONObject str = JSONObject.fromObject(response.getResult());
        JSONObject dataT = JSONObject.fromObject(str.get("data"));
        return dataT.get("value").toString();
    }


    /**
     * Every parameter is required, so Spring rejects a request missing any of them before this
     * method runs.
     */
    @RequestMapping(value = "/listEventBySort", method = RequestMethod.GET)
    public R getEventBySort(@RequestParam(value="farmId",required = true)Integer farmId,
                          @RequestParam(value = "sort",required = true) Integer sort,
                          @RequestParam(value = "alarmStartDateString",required = true)String startDateText,
                          @RequestParam(value="alarmEndDateString",required = true)String endDateText,
                          @RequestParam(value = "pageNum",required = true)Integer pageNum,
                          @RequestParam(value = "pageSize",required = true)Integer pageSize,
                          HttpServletRequest request) throws ClientException{
        if(farmId != 1){
            return R.ok("当前牧场无数据。").put("data",null);
        }else if(sort == null){
            return R.ok("请选择事件分类。").put("data",null);
        }else{
            // The service builds the complete R response, including paging, from the raw start and
            // end strings and the request.
            return iClientAllEventService.getEventBySort(farmId, sort, startDateText, endDateText, pageNum,pageSize, request);
        }
    }

}
