/*
 * Forwards alarm-record queries for farm 1 to the ICC event gateway through the SDK client and
 * returns the gateway's response unchanged. Both endpoints follow one pattern. They read farmId
 * from the JSON body and stop early for any other farm. Otherwise they POST the whole body map as
 * JSON to a fixed gateway path. They differ only in the path (paged records versus a count) and in
 * what they return for other farms.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import com.alibaba.fastjson.JSON;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/accident")
public class ClientXixiaoController {

    /*
     * 分页查询告警记录，仅牧场1有设备
     * @param params
     * @return
     * @throws ClientException
     */
    @RequestMapping(value = "/accident_record_xixiao")
    public GeneralResponse getAccidentRecord(@RequestBody Map<String, Object> params) throws ClientException {
        // The body must carry farmId as an Integer, because both the cast and the unboxing
        // comparison on the next line depend on it.
        Integer farmId = (Integer)params.get("farmId");
        // Other farms get a null body, not a response object.
        if(farmId != 1){ return null; }
        String URL = "/evo-apigw/evo-event/1.2.0/alarm-record/page";
        IClient iClient = new DefaultClient();

        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        // Every key of the caller's map, farmId included, is forwarded as the gateway request
        // body.
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }


    /*
     * 查询告警记录总数，仅牧场1有设备
     * @param params
     * @return
     * @throws ClientException
     */
    @RequestMapping(value = "/accident_record_xixiao_totalpage")
    public GeneralResponse getAccidentRecordTotalPage(@RequestBody Map<String, Object> params) throws ClientException {
        Integer farmId = (Integer)params.get("farmId");
        // Unlike the paged endpoint, other farms get an empty GeneralResponse instead of null.
        if(farmId != 1){ return new GeneralResponse(); }
        String URL = "/evo-apigw/evo-event/1.0.0/alarm-record/count-num";
        IClient iClient = new DefaultClient();

        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

}
