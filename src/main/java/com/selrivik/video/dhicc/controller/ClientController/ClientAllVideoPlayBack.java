/*
 * Starts playback of recorded video for one camera over a time range and returns a playable
 * address. It looks up the camera by id and reads its ICC channel. It then posts an
 * SS.Playback.StartPlaybackByTime call, wrapped in a PSDK envelope, to the ICC gateway. From the
 * reply it takes the url and token, keeps the second '|'-separated segment of the url, and appends
 * the token and a trackID.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.service.ICameraService;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 缓存录像回放
 */
@RestController
@RequestMapping("/clientAllVideoPlayBack")
public class ClientAllVideoPlayBack {

    @Autowired
    private ICameraService iCameraService;


    @PostMapping("/startPlaybackByTime")
    public R videoPlayBack(@RequestBody Map<String,String> map) throws ClientException {
        String id = map.get("id");
        // A blank or missing id is rejected before any database lookup.
        if(StringUtils.isBlank(id)){
            return R.error("摄像头选择有误");
        }
        Camera byId = iCameraService.getById(id);

        // The camera must exist and carry an ICC channel, since that channel id is what the
        // gateway plays back.
        if(ObjectUtil.isEmpty(byId) || ObjectUtil.isEmpty(byId.getIccChannel())){
            return R.error("该摄像头未进行回放配置");
        }
        // The start and end times are passed through in the format the caller sends them.
        String startTime = map.get("startTime");
        String endTime = map.get("endTime");
        String iccChannel = byId.getIccChannel();

        String URL = "/evo-apigw/admin/API/SS/Playback/StartPlaybackByTime";
        IClient iClient = new DefaultClient();
        // 2. new请求，填写uri以及请求方式
        // 如果需要指定项目请参考设置请求项目段
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        // param is the outer envelope with project, method and data; param1 holds the playback
        // arguments placed under data.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> param1 = new HashMap<>();

        param1.put("nvrId","");


        param1.put("optional","/evo-apigw/admin/API/SS/Playback/StartPlaybackByTime");
        param1.put("recordType","1");
        param1.put("streamType","1");
        param1.put("recordSource","2");


        // The playback targets the camera's ICC channel id, not the local camera id.
        param1.put("channelId",iccChannel);
        param1.put("endTime",endTime);
        param1.put("startTime",startTime);

        param.put("clientPushId","");
        param.put("project","PSDK");
        param.put( "method","SS.Playback.StartPlaybackByTime");
        param.put("data",param1);

        generalRequest.body(JSON.toJSONString(param));

        // Prints the full request body to standard output on every call.
        System.out.println(JSON.toJSONString(param));

        // 设置请求内容格式，不设置默认为json格式
        generalRequest.header("Content-Type", " application/json");
        // 3. 发起请求获取响应
        GeneralResponse response = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsonObject = JSONObject.fromObject(  response.getResult());
        Object data = jsonObject.get("data");
        String url = (String) JSONObject.fromObject(data).get("url");
        String token = (String) JSONObject.fromObject(data).get("token");
        // The url must contain a '|' separator, because only the segment after it is used.
        if (url == null || !url.contains("|")) {
            return R.error("回放地址获取失败");
        }
        // For a url "a|b|c" and token T, the split yields "b", and the result is
        // "b?token=T&trackID=701".
        String[] sourceStrArray = url.split("\\|");
        String recordUrl = sourceStrArray[1] + "?token=" + token + "&trackID=701";
        return R.ok("请求成功")
                .put("URL",recordUrl);
    }


}
