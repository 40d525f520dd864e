/*
 * Sends queries to an HTTP API gateway through the imported OAuth client, and most methods return
 * one field of the reply as text. Every method builds its own DefaultClient and GeneralRequest, so
 * nothing is shared and calls can come in any order. Swing-card counts are posted to a path ending
 * in systime=<now ms>. Car capture lookups go as GET and return data.totalRows. Alarm counts are
 * posted with fixed filters and return data.value. A ClientException from doAction reaches the
 * caller, and a reply lacking the key that is read makes toString throw NullPointerException.
 */
package com.selrivik.video.dhicc.util;

import com.alibaba.fastjson.JSON;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;
import com.selrivik.video.dhicc.icc.CommonConstant;
import com.selrivik.video.dhicc.result.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class GetResponse {

    /*门禁人员出入配置*/
    public String SendMassageGetPage(String begin, String end) throws ClientException {
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combinedCount?systime=";
        IClient iClient = new DefaultClient();

        // The systime query value is the current epoch milliseconds, e.g. ...?systime=1700000000000.
        String timestamp = String.valueOf(new Date().getTime());
        String NewUrl=URL+timestamp;

        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        Map<String, Object> params = new HashMap<>();
        params.put("startSwingTime", begin);
        params.put("endSwingTime", end);
        // openType goes into the body as the JSON string "61", quoted, unlike the number used by
        // SendMassageGetPagePerson for the same path.
        params.put("openType", "61");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());


        // getResult() is parsed as a JSON object, and only its data member is returned, whatever
        // its JSON type.
        Object data= JSONObject.fromObject(generalResponse.getResult()).get("data");
        return data.toString();
    }

    /*车辆驶出数量*/
    public  String SendMassageCarOut(String begin, String end) throws ClientException {
        // begin and end go into the query string as given, with no URL encoding. carDirect=9 is
        // the only parameter that differs from SendMassageCarIn.
        String param="queryTimeBegin="+begin+"&"+"queryTimeEnd="+end+"&"+"carDirect=9";
        String Url="/evo-apigw/ipms/carcapture/find/conditions?";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行" );
        String newUrl=Url+param;
        GeneralRequest generalRequest=new GeneralRequest(newUrl, Method.GET );
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束" );
        // data arrives as a nested object and is parsed again to reach totalRows: a result of
        // {"data":{"totalRows":12}} returns "12".
        JSONObject jsonObject = JSONObject.fromObject(generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject dataObject = JSONObject.fromObject(data);
        Object data1=dataObject.get("totalRows");
        return  data1.toString();
    }




    /*车辆驶入数量*/
    public  String SendMassageCarIn(String begin, String end) throws ClientException {
        // Same request and parsing as SendMassageCarOut except carDirect=8; the built URL is also
        // printed before sending.
        String param="queryTimeBegin="+begin+"&"+"queryTimeEnd="+end+"&"+"carDirect=8";
        String Url="/evo-apigw/ipms/carcapture/find/conditions?";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行" );
        String newUrl=Url+param;
        System.out.println(newUrl);
        GeneralRequest generalRequest=new GeneralRequest(newUrl, Method.GET );
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束" );
        JSONObject jsonObject = JSONObject.fromObject(generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject dataObject = JSONObject.fromObject(data);
        Object data1=dataObject.get("totalRows");
        return  data1.toString();
    }


    /*人员刷卡*/
    public String SendMassageGetPagePerson(String begin, String end) throws ClientException {
        // Builds the same body as SendMassageGetPage, but the printed path and body make each
        // request visible on standard output.
        Map<String, Object> params = new HashMap<>();
        params.put("startSwingTime", begin);
        params.put("endSwingTime", end);
        // Put as an int, so fastjson writes openType unquoted, as 61.
        params.put("openType", 61);
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combinedCount?systime=";
        IClient iClient = new DefaultClient();
        String timestamp = String.valueOf(new Date().getTime());
        String NewUrl=URL+timestamp;
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        System.out.println(NewUrl);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());
        Object data = jsonObject.get("data");
        return  data.toString();
    }



    /*人员未刷卡告警*/
    public String SendMassageGetPagePersonAlarm(String begin, String end) throws ClientException {
        // Posts to the same path as SendMassageGetPagePerson, but without openType: the filters
        // are containDomain "1" and openResult 0.
        Map<String, Object> params = new HashMap<>();
        params.put("startSwingTime", begin);
        params.put("endSwingTime", end);
        params.put("containDomain", "1");
        params.put("openResult", 0);
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combinedCount?systime=";
        IClient iClient = new DefaultClient();
        String timestamp = String.valueOf(new Date().getTime());
        String NewUrl=URL+timestamp;
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(NewUrl, Method.POST);
        System.out.println(NewUrl);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());
        Object data = jsonObject.get("data");
        return  data.toString();
    }


    /*人员刷卡*/
    public static void main(String[] args) throws ClientException {
        // A manual run that asks the paged combined endpoint for the previous whole day's records.
        // It then prints that reply together with the SendMassageGetPagePersonAlarm count over the
        // same range.
        Map<String, Object> params1 = new HashMap<>();

        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar  c =  Calendar.getInstance();
        Date date=new Date();
        c.setTime(date);
        //得到前一天的零点时刻
        c.set(Calendar.HOUR_OF_DAY, 0);//时
        c.set(Calendar.MINUTE, 0);    //分
        // Milliseconds stay as they were, but the yyyy-MM-dd HH:mm:ss format drops them.
        c.set(Calendar.SECOND, 0); //秒

        c.add(Calendar.DATE,-1);
        Date A=c.getTime();
        String formatA=format.format(A);
        // Calendar.HOUR is the 12-hour field, and AM holds after the midnight reset, so HOUR 24
        // rolls leniently to the next midnight. Run at 14:30 on day D, A is 00:00:00 of D-1 and d
        // is 00:00:00 of D.
        c.set(Calendar.HOUR, 24);
        Date d=c.getTime();

        String formatD=format.format(d);

        System.out.println(formatA+formatD);

        // Paging values are sent only in this request; the count methods send none.
        params1.put("pageNum", CommonConstant.PAGE_NUM);
        params1.put("pageSize", CommonConstant.PAGE_SIZE);
        params1.put("startSwingTime", formatA);
        params1.put("endSwingTime", formatD);
        //查找未配置的人员实践
        params1.put("containDomain", "1");
        params1.put("openResult", 0);
        // Unlike the other methods, this URL carries scheme and host, and its path ends in
        // combined rather than combinedCount.
        String URL = "http://203.0.113.10:80/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combined?systime=";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL+new Date().getTime(), Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params1));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());

        GetResponse response = new GetResponse();

        // Both params1 times were put as formatted strings above, so the casts back to String
        // hold.
        System.out.println(jsonObject.toString()+response.SendMassageGetPagePersonAlarm((String) params1.get("startSwingTime"), (String) params1.get("endSwingTime")));

    }



    /*西霞院安全告警*/
    public String SendMassageXixiaoPerson(String begin, String end) throws ClientException {
        // Posts fixed alarmType 303, dbType 0 and deviceCategory 1, narrowed by
        // CommonConstant.XixiaoChannle. data is parsed again and its value member returned, e.g.
        // {"data":{"value":5}} gives "5".
        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", begin);
        params.put("alarmEndDateString", end);
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory",1);
        //拿到配置的专用通道参数
        params.put("nodeCodeList", CommonConstant.XixiaoChannle);
        // No systime is appended to this path, unlike the swing-card requests.
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println(URL);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject jsonObject1=JSONObject.fromObject(data);
        System.out.println(jsonObject1);
        return  jsonObject1.get("value").toString();
    }


    /*出入门禁*/
    public String SendMassageGateCount(String begin, String end) throws ClientException {
        // Same as SendMassageXixiaoPerson except the node list comes from
        // CommonConstant.DoorChannle.
        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", begin);
        params.put("alarmEndDateString", end);
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory",1);
        //拿到配置的门禁参数
        params.put("nodeCodeList", CommonConstant.DoorChannle);
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println(URL);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject jsonObject1=JSONObject.fromObject(data);
        System.out.println(jsonObject1);
        return  jsonObject1.get("value").toString();
    }



    /*四柱门禁*/
    public String SendCountSiZhu(String begin, String end) throws ClientException {
        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", begin);
        params.put("alarmEndDateString", end);
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory",1);
        //拿到配置的专用通道参数
        String[] nodeCodeList=CommonConstant.SIZhuChannle;

        // fastjson writes the String[] as a JSON array under nodeCodeList.
        params.put("nodeCodeList", nodeCodeList);
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println(URL);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject jsonObject1=JSONObject.fromObject(data);
        System.out.println(jsonObject1);
        return  jsonObject1.get("value").toString();
    }




    /*四柱门禁告警记录数*/
    public String SendMassageSiZhuRecord(String begin,String end) throws ClientException {
        // Sends the same body to the same path as SendCountSiZhu, so both give the same count for
        // the same range.
        Map<String, Object> params = new HashMap<>();
        params.put("alarmStartDateString", begin);
        params.put("alarmEndDateString", end);
        params.put("alarmType", 303);
        params.put("dbType", 0);
        params.put("deviceCategory",1);
        //拿到配置的专用通道参数
        String[] nodeCodeList=CommonConstant.SIZhuChannle;

        params.put("nodeCodeList", nodeCodeList);
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println(URL);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        JSONObject jsonObject = JSONObject.fromObject( generalResponse.getResult());
        Object data = jsonObject.get("data");
        JSONObject jsonObject1=JSONObject.fromObject(data);
        System.out.println(jsonObject1);
        return  jsonObject1.get("value").toString();
    }






    /**
     * param is appended to Url as given. The request is sent with no body, by the method that
     * chooseMethod names (such as GET or POST), and the whole GeneralResponse is returned under
     * the key "token".
     */
    public Object SendMassagePost(String param, String Url, String chooseMethod) throws ClientException {
        IClient iClient = new DefaultClient();
        System.out.println("开始执行" );
        String newUrl=Url+param;
        // chooseMethod is upper-cased before Method.valueOf, so "get" works. A name with no
        // matching constant throws IllegalArgumentException, and a null name throws
        // NullPointerException.
        GeneralRequest generalRequest=new GeneralRequest(newUrl, Method.valueOf(chooseMethod.toUpperCase()) );
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束" );
        return R.ok("请求成功").put("token", generalResponse);
    }
}
