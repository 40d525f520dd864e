/*
 * Exposes HTTP endpoints under "car" that relay vehicle management requests to gateway paths under
 * /evo-apigw/ipms, plus an access-control record lookup, and return the gateway's GeneralResponse
 * unchanged. Every handler first checks that farmId equals 1; for any other value it returns
 * without contacting the gateway, with null from most handlers and an empty GeneralResponse from
 * the record and person lookups. Each call builds its own DefaultClient and GeneralRequest, so
 * requests share no state. GET handlers carry their values in the query string, while POST
 * handlers serialize a body with fastjson. encodeComponent is the shared helper that
 * percent-encodes query values and path segments.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import com.alibaba.fastjson.JSON;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("car")
public class ClientCarManageController {
    /**
     * Pages the base vehicle list. pageNum and pageSize are bound as Integer, so they are appended
     * without encoding. The current epoch milliseconds go in "_", which makes every request URL
     * distinct; for example, pageNum=1 and pageSize=10 give
     * .../car/list?pageNum=1&pageSize=10&_=<millis>.
     */
    @RequestMapping("/geCarList")
    public GeneralResponse geCarList( @RequestParam(name = "farmId") Integer farmId,@RequestParam(name = "pageNum") Integer pageNum, @RequestParam(name = "pageSize") Integer pageSize) throws ClientException{
        // farmId is unboxed for the comparison. Any value other than 1 ends the call with a null
        // body before any client is built.
        if(farmId != 1){
            return null;
        }

        String timestamp = String.valueOf(new Date().getTime());
        String URL = "/evo-apigw/ipms/car/list?";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL+"pageNum="+pageNum+"&pageSize="+pageSize+"&_="+timestamp, Method.GET);
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return  generalResponse;
    }



    /**
     * Registers one vehicle under the plate carNum. Every other field is fixed here, so the plate
     * is the only value a caller can set.
     */
    @RequestMapping("/addCarBase")
    public GeneralResponse addCarBase(javax.servlet.http.HttpServletRequest request,@RequestParam(name = "farmId")Integer farmId, @RequestParam(name = "carNum") String carNum) throws ClientException{

        if(farmId != 1){
            return null;
        }
        String URL = "/evo-apigw/ipms/car/add";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);

        System.out.println("开始执行");

        Map<String, Object> value = new HashMap<>();
        // The formula always yields a five-digit code from 10000 to 99999. Math.random() lies in
        // [0,1), so random*9+1 lies in [1,10) and times 10000 in [10000,100000); for example, 0.5
        // gives 5.5*10000 = 55000. Codes are not checked for uniqueness, so two additions can draw
        // the same value.
        value.put("carCode", (int)((Math.random()*9+1)*10000));
        value.put("carNum", carNum);
        value.put("carNumColor", 0);
        value.put("carType", 1);
        value.put("carBrand", -1);
        value.put("carColor", 0);
        value.put("listType", 0);

        value.put("parkType", 1);

        // With default settings, fastjson omits map entries whose value is null. The owner,
        // ownerId, parkinglot and memo keys are therefore absent from the JSON body, not sent as
        // null.
        value.put("owner", null);
        value.put("ownerId", null);
        value.put("parkinglot", null);
        value.put("memo", null);
        value.put("deptName", "技术部门");
        value.put("deptId", "2");
        value.put("parkinglotCode", "1");
        value.put( "noAllowEditParkingLot",new ArrayList<>());
        // The status list always carries the same two entries, code "0" and code "1", with their
        // display names.
        List<Map> carStatusList = new ArrayList<>();
        Map<String,Object> map1 = new HashMap<>();
        map1.put("code","0");
        map1.put("name","未使用");
        Map<String,Object> map2 = new HashMap<>();
        map2.put("code","1");
        map2.put("name","使用");

        carStatusList.add(map1);
        carStatusList.add(map2);

        value.put( "carStatusList",carStatusList);

        generalRequest.body(JSON.toJSONString(value));
        System.out.println(JSON.toJSONString(value));

        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;

    }

    /**
     * Reads farmId and carIdList from a JSON body, and farmId must arrive as a JSON integer to
     * pass the Integer cast. The list itself becomes the whole request body; for example,
     * {"farmId":1,"carIdList":["7","9"]} posts ["7","9"] to car/delete/batch.
     */
    @RequestMapping("/deleteFromCarBase")
    public GeneralResponse deleteFromCarBase(@RequestBody Map<String,Object> params) throws ClientException{
        Integer farmId = (Integer)params.get("farmId");
        if(farmId != 1){
            return null;
        }
        List<String> carIdList = (List<String>) params.get("carIdList");
        System.out.println(carIdList);
        String URL = "/evo-apigw/ipms/car/delete/batch";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println("开始执行");

        generalRequest.body(JSON.toJSONString(carIdList));
        System.out.println(JSON.toJSONString(carIdList));
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }


    /**
     * Unlike geCarList, this handler receives paging values as strings and passes them through
     * encodeComponent, so spaces or reserved characters stay inside their query parameter. No
     * Content-Type is set because the GET carries no body.
     */
    @RequestMapping("/ShowCarWhiteList")
    public GeneralResponse ShowCarWhiteList(javax.servlet.http.HttpServletRequest request,@RequestParam(name = "farmId") Integer farmId,@RequestParam(name = "pageNum") String pageNum, @RequestParam(name = "pageSize") String pageSize) throws ClientException{
        if(farmId != 1){
            return null;
        }
        String timestamp= String.valueOf(new Date().getTime());

        String Url = "/evo-apigw/ipms/carWhiteList/sendCars?pageNum="+encodeComponent(pageNum)+"&pageSize="+encodeComponent(pageSize)+"&_="+timestamp;
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(Url, Method.GET);

        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Follows the same flow as ShowCarWhiteList but queries the blacklist sendCars endpoint.
     */
    @RequestMapping("/ShowCarBlackList")
    public GeneralResponse ShowCarBlackList(javax.servlet.http.HttpServletRequest request,@RequestParam(name = "farmId") Integer farmId,@RequestParam(name = "pageNum") String pageNum, @RequestParam(name = "pageSize") String pageSize) throws ClientException{
        if(farmId != 1){
            return null;
        }
        String timestamp= String.valueOf(new Date().getTime());

        String Url = "/evo-apigw/ipms/carBlackList/sendCars?pageNum="+encodeComponent(pageNum)+"&pageSize="+encodeComponent(pageSize)+"&_="+timestamp;
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(Url, Method.GET);

        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Adds draw to the query unencoded, because it is bound as Integer, placing it between pageNum
     * and pageSize.
     */
    @RequestMapping("/ShowUnSendCar")
    public GeneralResponse ShowUnSendCar(javax.servlet.http.HttpServletRequest request,@RequestParam(name = "farmId") Integer farmId,@RequestParam(name = "pageNum") String pageNum, @RequestParam(name="draw")Integer draw,@RequestParam(name = "pageSize") String pageSize) throws ClientException{
        if(farmId != 1){
            return null;
        }
        String timestamp= String.valueOf(new Date().getTime());

        String Url = "/evo-apigw/ipms/carBlackList/unSendCars?pageNum="+encodeComponent(pageNum)+ "&draw="+draw+"&pageSize="+encodeComponent(pageSize)+"&pageSize="+encodeComponent(pageSize)+"&_="+timestamp;
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(Url, Method.GET);

        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Builds one entry per id in carIdList, each with the same validity window and device code
     * string, and posts them all in a single update call. For example, ["3","4"] becomes two maps
     * that differ only in carId, and an empty list posts [].
     */
    @RequestMapping("/addCarBlackList")
    public GeneralResponse addCarBlackList(@RequestBody Map<String, Object> params) throws ClientException{

        Integer farmId =(Integer)params.get("farmId");
        if(farmId != 1){
            return null;
        }
        List<String> carIdList =(List<String>) params.get("carIdList");
        String URL = "/evo-apigw/ipms/carBlackList/update";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);


        List<Object> carList = new ArrayList<>();
        for(String carId:carIdList)
        {
            Map<String,Object> value = new HashMap<>();
            value.put("carId",carId);
            value.put("validStartDay","2021-12-22");
            value.put("validEndDay", "2036-12-22");
            value.put("deviceCodes", "1002931,1002928");
            carList.add(value);
        }
        generalRequest.body(JSON.toJSONString(carList));
        System.out.println(JSON.toJSONString(carList));
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Prints one sample from the same formula addCarBase uses for carCode.
     */
    public static void main(String args[])
    {
        System.out.println((int)((Math.random()*9+1)*10000));
    }

    /**
     * Builds the same per-id entries as addCarBlackList, but posts them to the whitelist update
     * endpoint. Its Content-Type names UTF-8 explicitly.
     */
    @RequestMapping("/addCarWhiteList")
    public  GeneralResponse addCarWhiteList(@RequestBody Map<String, Object> params) throws ClientException{

        Integer farmId =(Integer)params.get("farmId");
        if(farmId != 1){
            return null;
        }
        List<String> carIdList =(List<String>) params.get("carIdList");
        String URL = "/evo-apigw/ipms/carWhiteList/update";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);


        List<Object> carList = new ArrayList<>();
        for(String carId:carIdList)
        {
            Map<String,Object> value = new HashMap<>();
            value.put("carId",carId);
            value.put("validStartDay","2021-12-22");
            value.put("validEndDay", "2036-12-22");
            value.put("deviceCodes", "1002931,1002928");
            carList.add(value);
        }
        generalRequest.body(JSON.toJSONString(carList));
        System.out.println(JSON.toJSONString(carList));
        generalRequest.header("Content-Type","application/json;charset=UTF-8");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }
    /**
     * Mirrors deleteFromCarBase, posting the id array as the body to the whitelist batch delete
     * endpoint.
     */
    @RequestMapping("/deleteFromCarWhiteList")
    public GeneralResponse deleteFromCarWhiteList(@RequestBody Map<String,Object> params) throws ClientException{
        Integer farmId = (Integer) params.get("farmId");
        if(farmId != 1){
            return null;
        }
        List<String> carIdList = (List<String>) params.get("carIdList");
        System.out.println(carIdList);
        String URL = "/evo-apigw/ipms/carWhiteList/delete/batch";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println("开始执行");

        generalRequest.body(JSON.toJSONString(carIdList));
        System.out.println(JSON.toJSONString(carIdList));
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Mirrors deleteFromCarWhiteList, but posts to the blacklist batch delete endpoint.
     */
    @RequestMapping("/deleteFromCarBlackList")
    public GeneralResponse deleteFromCarBlackList(@RequestBody Map<String,Object> params) throws ClientException{
        Integer farmId = (Integer) params.get("farmId");
        if(farmId != 1){
            return null;
        }
        List<String> carIdList = (List<String>) params.get("carIdList");
        System.out.println(carIdList);
        String URL = "/evo-apigw/ipms/carBlackList/delete/batch";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println("开始执行");

        generalRequest.body(JSON.toJSONString(carIdList));
        System.out.println(JSON.toJSONString(carIdList));
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    /**
     * Posts the same body to the same car/delete/batch endpoint as deleteFromCarBase. The only
     * difference is that it does not print the list before building the request.
     */
    @RequestMapping("/deleteFromBaseCarList")
    public GeneralResponse deleteFromBaseCarList(@RequestBody Map<String,Object> params) throws ClientException{
        Integer farmId = (Integer) params.get("farmId");
        if(farmId != 1){
            return null;
        }
        List<String> carIdList = (List<String>) params.get("carIdList");

        String URL = "/evo-apigw/ipms/car/delete/batch";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println("开始执行");

        generalRequest.body(JSON.toJSONString(carIdList));
        System.out.println(JSON.toJSONString(carIdList));
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }


    // 将请求的查询参数原样转发给抓拍记录查询接口
    @RequestMapping("/get_car_record")
    public GeneralResponse getCarRecord(javax.servlet.http.HttpServletRequest request, @RequestParam(name = "farmId") Integer farmId) throws ClientException{
        // Here a non-matching farmId yields an empty GeneralResponse rather than null.
        if(farmId != 1){
            return new GeneralResponse();
        }
        System.out.println(request.getRequestURL());
        System.out.println(request.getQueryString());
        // The raw query string is forwarded without decoding or re-encoding, farmId included. For
        // example, ?farmId=1&page=2 becomes .../find/conditions?farmId=1&page=2.
        String queryString = request.getQueryString();
        String URL = "/evo-apigw/ipms/carcapture/find/conditions?";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        String newUrl = URL+queryString;
        System.out.println(newUrl);
        GeneralRequest generalRequest = new GeneralRequest(newUrl, Method.GET);

        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return  generalResponse;
    }


    @RequestMapping("/get_person_detail")
    public GeneralResponse getPersonDetail(@RequestBody Map<String,Object> params) throws ClientException{
        // farmId and id both come from a JSON body, and farmId must arrive as a JSON integer to
        // pass the cast.
        Integer farmId = (Integer)params.get("farmId");
        if(farmId != 1){
            return new GeneralResponse();
        }
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        // String.valueOf turns a missing id into the text "null", which is then used as the last
        // path segment. Encoding keeps an id that contains '/' or spaces within that one segment.
        String URL_id = URL+encodeComponent(String.valueOf(params.get("id")));

        // The POST carries no body, so the id in the path is its only input.
        GeneralRequest generalRequest = new GeneralRequest(URL_id, Method.POST);
        generalRequest.header("Content-Type"," application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return  generalResponse;
    }

    /**
     * URLEncoder produces form encoding, where a space becomes '+'. Replacing '+' with %20 gives
     * path and query style encoding, so "a b" becomes "a%20b". A literal '+' in the input is
     * already escaped as %2B, so the replace never touches it.
     */
    private static String encodeComponent(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

}
