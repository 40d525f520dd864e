/*
 * Serves farm event queries by turning one request into calls to an external event gateway through
 * IClient and wrapping the replies in R. getEventBySort picks a branch by the sort code: codes 1
 * to 5 page alarm records for one fixed channel list from CommonConstant and fetch a separate
 * count, code 6 pages person access records, and any other code forwards the current HTTP query
 * string to the vehicle capture search. Every gateway call builds a fresh DefaultClient and
 * GeneralRequest, so nothing is shared between calls or requests. The alarm and access queries
 * fall back to today's window, midnight to next midnight, when no start time is given; the access
 * and vehicle branches return data only for farm 1, while the alarm branches send no farm id at
 * all.
 */
package com.selrivik.video.dhicc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.selrivik.video.dhicc.util.GetResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Service
public class ClientAllEventServiceImpl implements IClientAllEventService {

    private static final Logger log = LoggerFactory.getLogger(ClientAllEventServiceImpl.class);

    /**
     * Copies farmId, pageNum and pageSize into a raw map, adds the time window under the key names
     * the chosen branch reads, and returns that branch's R. The switch unboxes sort, so a null
     * sort throws NullPointerException, and any value outside 1 to 6, including 0 or negatives,
     * goes to the vehicle branch. That branch gets no time keys because it reads only farmId from
     * the map and takes its filters from the request's own query string.
     */
    @Override
    public R getEventBySort(Integer farmId, Integer sort, String startDateText, String endDateText, Integer pageNum, Integer pageSize,HttpServletRequest request) throws ClientException {
        Map paramsMap = new HashMap();
        paramsMap.put("farmId", farmId);
        paramsMap.put("pageNum", pageNum);
        paramsMap.put("pageSize", pageSize);

        switch (sort){
            case 1:
                paramsMap.put("alarmStartDateString", startDateText);
                paramsMap.put("alarmEndDateString", endDateText);
                log.info("大门事件输入参数>>"+paramsMap.toString());
                return getGateEvent(paramsMap);
            case 2:
                paramsMap.put("alarmStartDateString", startDateText);
                paramsMap.put("alarmEndDateString", endDateText);
                log.info("洗消事件输入参数>>"+paramsMap.toString());
                return getWashEvent(paramsMap);
            case 3:
                paramsMap.put("alarmStartDateString", startDateText);
                paramsMap.put("alarmEndDateString", endDateText);
                log.info("死猪通道事件输入参数>>"+paramsMap.toString());
                return getDeadPigChannel(paramsMap);
            case 4:
                paramsMap.put("alarmStartDateString", startDateText);
                paramsMap.put("alarmEndDateString", endDateText);
                log.info("熏蒸事件输入参数>>"+paramsMap.toString());
                return getFumigateChannel(paramsMap);
            case 5:
                paramsMap.put("alarmStartDateString", startDateText);
                paramsMap.put("alarmEndDateString", endDateText);
                log.info("卖猪事件输入参数>>"+paramsMap.toString());
                return getSellPigsChannel(paramsMap);
            // Access records are filtered on startSwingTime and endSwingTime rather than the alarm
            // keys; getAccidentRecord reads only these names, so a window under the alarm keys
            // would make it fall back to today.
            case 6:
                paramsMap.put("startSwingTime", startDateText);
                paramsMap.put("endSwingTime", endDateText);
                log.info("人员门禁事件输入参数>>"+paramsMap.toString());
                return getEntranceGuard(paramsMap);
            default:
                log.info("车辆闸机事件输入参数>>"+paramsMap.toString());
                return getCarAutoGate(request,paramsMap);
        }
    }

    /**
     * The five channel helpers differ only in the channel array: data is the raw GeneralResponse
     * page from getEventList, total is the count string from CountTimes, both built from the same
     * map, and isVideo is true.
     */
    private R getGateEvent(Map<String, Object> paramsMap) throws ClientException {
        // 大门
        String[] doorChannel = CommonConstant.DoorChannle;
        return R.ok("请求成功").put("data",getEventList(paramsMap,doorChannel)).put("total",CountTimes(paramsMap,doorChannel)).put("isVideo",true);
    }

    private R getWashEvent(Map<String, Object> paramsMap) throws ClientException {
        // 洗消
        String[] washChannel = CommonConstant.XixiaoChannle;
        return R.ok("请求成功").put("data",getEventList(paramsMap,washChannel)).put("total",CountTimes(paramsMap,washChannel)).put("isVideo",true);
    }

    private R getDeadPigChannel(Map<String, Object> paramsMap) throws ClientException {
        // 死猪通道
        String[] deadPigChannel = CommonConstant.SIZhuChannle;
        return R.ok("请求成功").put("data",getEventList(paramsMap,deadPigChannel)).put("total",CountTimes(paramsMap,deadPigChannel)).put("isVideo",true);
    }

    private R getFumigateChannel(Map paramsMap) throws ClientException {
        // 熏蒸
        String[] fumigateChannel = CommonConstant.XunZhengChannle;
        return R.ok("请求成功").put("data",getEventList(paramsMap,fumigateChannel)).put("total",CountTimes(paramsMap,fumigateChannel)).put("isVideo",true);
    }

    private R getSellPigsChannel(Map paramsMap) throws ClientException {
        // 卖猪
        String[] sellPigsChannel = CommonConstant.MaiZhuChannle;
        return R.ok("请求成功").put("data",getEventList(paramsMap,sellPigsChannel)).put("total",CountTimes(paramsMap,sellPigsChannel)).put("isVideo",true);
    }

    /**
     * getAccidentRecord may add default times and fixed filters to paramsMap; isVideo false is
     * added even to its no-data reply for farms other than 1.
     */
    private R getEntranceGuard(Map<String, Object> paramsMap) throws ClientException {
        //人员门禁
        return getAccidentRecord(paramsMap).put("isVideo",false);
    }

    private Integer parseTotal(String totalText) {
        totalText = totalText.substring(totalText.indexOf("data"),totalText.length());
        totalText = totalText.substring(totalText.indexOf(":")+1,totalText.indexOf("}"));
        return Integer.parseInt(totalText);
    }

    /**
     * The cast requires farmId to be an Integer, and comparing it with 1 unboxes it, so a null
     * farmId throws NullPointerException.
     */
    private R getCarAutoGate(HttpServletRequest request, Map<String, Object> paramsMap) throws ClientException {
        //车辆闸机

        Integer farmId = (Integer)paramsMap.get("farmId");
        if(farmId != 1){
            return R.ok("当前牧场无数据。").put("data",null).put("isVideo",false);
        }
        GeneralResponse grObj = getCarRecord(request,farmId);

        // Round-trips the response through fastjson to reach result.data.totalRows; a missing
        // level makes getJSONObject return null and the next lookup throw NullPointerException,
        // and Integer.parseInt throws NumberFormatException on null or non-numeric text.
        JSONObject grJo = JSON.parseObject(JSONObject.toJSONString(grObj));
        JSONObject resultJo = grJo.getJSONObject("result");
        JSONObject dataJo = resultJo.getJSONObject("data");
        String totalRowsText = dataJo.getString("totalRows");

        resultJo.put("total",Integer.parseInt(totalRowsText));

        return  R.ok("请求成功").put("data",grObj).put("total",Integer.parseInt(totalRowsText)).put("isVideo",false);
    }

    private R getCarAutoGate_old1(HttpServletRequest request, Map<String, Object> paramsMap) throws ClientException {
        //车辆闸机

        Integer farmId = (Integer)paramsMap.get("farmId");
        net.sf.json.JSONObject carJo = net.sf.json.JSONObject.fromObject(getCarRecord(request,farmId));
        String resultText = carJo.getString("result");
        String dataText = JSON.parseObject(resultText).getString("data");
        String totalRowsText = JSON.parseObject(dataText).getString("totalRows");
        return  R.ok("请求成功").put("data",resultText).put("total",Integer.parseInt(totalRowsText)).put("isVideo",false);
    }

    /*
     * 查询车辆出入口数据，透传当前请求的查询参数
     * @Param: [farmId]
     * @return: com.dahuatech.icc.oauth.model.v202010.GeneralResponse
     **/
    public GeneralResponse getCarRecord(HttpServletRequest request, @RequestParam(name = "farmId") Integer farmId) throws ClientException {

        // Other farms get an empty GeneralResponse without contacting the gateway; getCarAutoGate
        // tests the same condition first.
        if(farmId != 1){
            return new GeneralResponse();
        }
        System.out.println(request.getRequestURL());
        System.out.println(request.getQueryString());
        // Whatever parameters the client put in the URL are passed to the capture search
        // unchanged; with no query string, getQueryString returns null and the concatenation ends
        // the URL with the text null.
        String queryString = request.getQueryString();

        String URL = "/evo-apigw/ipms/carcapture/find/conditions?";
        IClient iClient = new DefaultClient();

        System.out.println("开始执行");
        URL = URL+queryString;
        System.out.println(URL);
        // 初始化GeneralRequest
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.GET);
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return generalResponse;
    }

    /**
     * POSTs one page of alarm records as a JSON body: the caller's map supplies only paging and
     * the optional window, alarmType 303, dbType 0 and deviceCategory 1 are fixed filters, and
     * nodeCodeList limits results to the given channel codes. The response is returned untouched.
     */
    public GeneralResponse getEventList(Map<String, Object> params1,String[] nodeCodeListIn) throws ClientException {
        //事件查询
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts from now and zeroes hour, minute and second to reach today's midnight;
        // milliseconds are kept but the pattern stops at seconds, so they never show.
        Calendar c=Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);// 设置要计算的时间
        c.set(Calendar.HOUR_OF_DAY,0);//时分秒 初始值
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date startDate = c.getTime();

        String formatA = format.format(startDate);// 获得开始日期00：00：00

        // HOUR is the 12-hour field; with HOUR_OF_DAY already 0 the calendar is in AM, so HOUR 24
        // resolves leniently to 24 hours after midnight. Example: on day D, formatA is D 00:00:00
        // and formatD is D+1 00:00:00.
        c.set(Calendar.HOUR,24);
        Date endDate = c.getTime();
        String formatD = format.format(endDate);//获得结束时间 次日00：00：00

        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", formatA);
        params.put("alarmEndDateString",formatD);
        // The caller's window replaces the default only when its start is non-empty, and then the
        // end is copied as given even if null; an end without a start is ignored.
        if(StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))){
            params.put("alarmStartDateString",params1.get("alarmStartDateString"));
            params.put("alarmEndDateString", params1.get("alarmEndDateString"));
        }

        // A null page number or size is left out of the body, since fastjson drops null map values
        // by default.
        params.put("pageNum", params1.get("pageNum"));// 当前页码
        params.put("pageSize", params1.get("pageSize"));// 每页大小
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);// 设备类型
        params.put("nodeCodeList", nodeCodeListIn);// 通道编码
        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";

        IClient iClient = new DefaultClient();
        // 创建一个GeneralRequest, 填写外部URL地址, 此处使用POST请求方式
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println(URL);
        // 设置generalRequest的header属性， 相当于关键值对
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        // 发送generalRequest并保存返回的值在GeneralResponse中
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Counts alarms with the same window and filters as getEventList minus paging and returns
     * result.data.value as text; the total matches the list only while both parameter sets stay
     * identical, so a filter change belongs in both.
     */
    public String CountTimes(Map<String, Object> params1,String[] nodeCodeListIn) throws ClientException {
        //获取每个门的总次数
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c=Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);// 设置要计算的时间
        c.set(Calendar.HOUR_OF_DAY,0);//时分秒 初始值
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date startDate = c.getTime();
        String formatA = format.format(startDate);// 获得开始日期00：00：00

        c.set(Calendar.HOUR,24);
        Date endDate = c.getTime();
        String formatD = format.format(endDate);//获得结束时间 次日00：00：00
        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", formatA);
        params.put("alarmEndDateString",formatD);
        if(StringUtilsWork.isNotEmpty((String) params1.get("alarmStartDateString"))){
            params.put("alarmStartDateString",params1.get("alarmStartDateString"));
            params.put("alarmEndDateString", params1.get("alarmEndDateString"));
        }
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory", 1);// 设备类型
        params.put("nodeCodeList", nodeCodeListIn);// 通道编码
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        // 创建一个GeneralRequest, 填写外部URL地址, 此处使用POST请求方式
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println(URL);
        // 设置generalRequest的header属性， 相当于关键值对
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        // 发送generalRequest并保存返回的值在GeneralResponse中
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        // The result is parsed with net.sf.json, then its data member is parsed again so value can
        // be read from it.
        net.sf.json.JSONObject jsonObject = net.sf.json.JSONObject.fromObject(generalResponse.getResult());
        Object data = jsonObject.get("data");
        net.sf.json.JSONObject jsonObject1=net.sf.json.JSONObject.fromObject(data);
        System.out.println(jsonObject1);
        return jsonObject1.get("value").toString();
    }

    /**
     * Unlike the alarm queries, this writes defaults and filters into the caller's own map and
     * posts the whole map, so farmId, pageNum and pageSize travel in the body and the caller sees
     * the added keys afterwards.
     */
    public R getAccidentRecord(Map<String, Object> params1) throws ClientException {
        //人员门禁记录
        System.out.println("## params1>>"+params1);
        Integer farmId = (Integer)params1.get("farmId");
        // Other farms get a no-data R with data null and no total, and no gateway call is made.
        if(farmId != 1){
            return R.ok("当前牧场无数据。").put("data",null);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c=Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);// 设置要计算的时间
        c.set(Calendar.HOUR_OF_DAY,0);//时分秒 初始值
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        Date startDate = c.getTime();
        String formatA = format.format(startDate);// 获得开始日期00：00：00

        c.set(Calendar.HOUR,24);
        Date endDate = c.getTime();
        String formatD = format.format(endDate);//获得结束时间 次日00：00：00
        // Only the start key is tested: a missing or empty start installs both default bounds,
        // while a given start keeps whatever end came with it.
        if(!StringUtilsWork.isNotEmpty((String) params1.get("startSwingTime"))){
            params1.put("startSwingTime",formatA);
            params1.put("endSwingTime",formatD);
        }
        // This class's SendMassageGetPagePersonAlarm sends the same containDomain and openResult
        // values to the count endpoint.
        params1.put("containDomain","1");
        params1.put("openResult",0);
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combined?";
        IClient iClient = new DefaultClient();
        // 创建一个GeneralRequest, 填写外部URL地址, 此处使用POST请求方式
        String NewUrl=URL +String.valueOf(new Date().getTime());
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        // 设置generalRequest的header属性， 相当于关键值对
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params1));
        // 发送generalRequest并保存返回的值在GeneralResponse中
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        net.sf.json.JSONObject jsonObject = net.sf.json.JSONObject.fromObject(generalResponse.getResult());
        GetResponse getResponse = new GetResponse();
        // The total comes from GetResponse.SendMassageGetPagePersonAlarm with the swing-time
        // window read back from the map after defaults were filled, so page and total share one
        // window.
        return R.ok("请求成功").put("data",generalResponse).put("total",getResponse.SendMassageGetPagePersonAlarm((String) params1.get("startSwingTime"),(String) params1.get("endSwingTime")));
    }

    /**
     * Posts the caller's map unchanged, with no default window or fixed filters, and returns the
     * raw response; other farms get an empty GeneralResponse.
     */
    public GeneralResponse getAccidentRecord1(Map<String, Object> params) throws ClientException {
        //人员门禁记录
        Integer farmId = (Integer)params.get("farmId");
        if(farmId != 1){
            return new GeneralResponse();
        }
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combined";
        IClient iClient = new DefaultClient();
        // 创建一个GeneralRequest, 填写外部URL地址, 此处使用POST请求方式
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        // 设置generalRequest的header属性， 相当于关键值对
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        // 发送generalRequest并保存返回的值在GeneralResponse中
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return generalResponse;
    }

    /**
     * Counts access records between begin and end with the same fixed filters getAccidentRecord
     * adds, passes the current millisecond time as systime, and returns result.data as text; a
     * null begin or end is left out of the body.
     */
    public String SendMassageGetPagePersonAlarm(String begin,String end) throws ClientException {
        //人员总次数查询
        Map<String, Object> params = new HashMap<>();
        params.put("startSwingTime", begin);
        params.put("endSwingTime", end);
        params.put("containDomain","1");
        params.put("openResult",0);
        System.out.println("内部参数>>"+params);
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combinedCount?systime=";
        IClient iClient = new DefaultClient();
        // 创建一个GeneralRequest, 填写外部URL地址, 此处使用POST请求方式
        String systime = String.valueOf(new Date().getTime());
        String NewUrl=URL+systime;
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        System.out.println(NewUrl);
        // 设置generalRequest的header属性， 相当于关键值对
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        // 发送generalRequest并保存返回的值在GeneralResponse中
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        net.sf.json.JSONObject jsonObject = net.sf.json.JSONObject.fromObject(generalResponse.getResult());
        Object data = jsonObject.get("data");
        System.out.println("## 内部打印结果>>"+data);
        return data.toString();
    }

    /**
     * Runs one access-record page query for today and prints the page, the count from GetResponse
     * and the size of result.data.pageData, using CommonConstant.PAGE_NUM and PAGE_SIZE for paging
     * and no Spring context.
     */
    public static void main(String[] args) throws ClientException {
        Map<String, Object> params1 = new HashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c=Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);// 设置要计算的时间
        c.set(Calendar.HOUR_OF_DAY,0);//时分秒 初始值
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        // Field 5 is Calendar.DATE, and adding 0 leaves the date unchanged, so the window is still
        // today.
        c.add(5, 0);
        Date startDate = c.getTime();
        String formatA = format.format(startDate);// 获得开始日期00：00：00

        c.set(Calendar.HOUR,24);
        Date endDate = c.getTime();
        String formatD = format.format(endDate);//获得结束时间 次日00：00：00
        System.out.println(formatA+ formatD);
        System.out.println("########### formatA>>"+formatA);
        System.out.println("########### formatD>>"+formatD);
        params1.put("pageNum", CommonConstant.PAGE_NUM);
        params1.put("pageSize", CommonConstant.PAGE_SIZE);
        params1.put("startSwingTime",formatA);
        params1.put("endSwingTime",formatD);
        params1.put("containDomain","1");
        params1.put("openResult",0);

        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combined?systime=";

        IClient iClient = new DefaultClient();
        // 创建一个GeneralRequest, 填写外部URL地址, 此处使用POST请求方式
        String s=URL +String.valueOf(new Date().getTime());
        GeneralRequest generalRequest = new GeneralRequest(s, Method.POST);

        // 设置generalRequest的header属性， 相当于关键值对
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params1));
        // 发送generalRequest并保存返回的值在GeneralResponse中
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        net.sf.json.JSONObject jsonObject = net.sf.json.JSONObject.fromObject(generalResponse.getResult());

        GetResponse getResponse = new GetResponse();
        System.out.println("total>>"+getResponse.SendMassageGetPagePersonAlarm((String) params1.get("startSwingTime"),(String) params1.get("endSwingTime")));

        System.out.println(jsonObject.toString());

        // JSONObject.toJSON turns the response bean into a fastjson tree so result.data.pageData
        // can be walked; a missing level yields null and the next call throws
        // NullPointerException.
        JSONObject grObj = (JSONObject) JSONObject.toJSON(generalResponse);
        System.out.println("grObj>>"+ grObj);
        JSONObject resultJo = grObj.getJSONObject("result");
        System.out.println("resultJo>>"+ resultJo);
        JSONObject dataJo = resultJo.getJSONObject("data");
        System.out.println("dataJo>>"+ dataJo);
        JSONArray pageDataJa = dataJo.getJSONArray("pageData");
        System.out.println("pageDataJa>>"+ pageDataJa);
        System.out.println("pageDataJa.size>>"+ pageDataJa.size());
    }

}
