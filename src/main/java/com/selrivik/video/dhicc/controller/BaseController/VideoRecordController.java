/*
 * Looks up a camera channel by name, asks the ICC platform through its OAuth client to start
 * playback around an event time, and returns a playback address. Only farm 1 is served: other
 * farms get an ok reply with a null URL, and an unknown channel name gets an error. The window
 * runs from 10 seconds before happendTime to 5 minutes after it and is sent as Unix seconds in the
 * request's data section.
 */
package com.selrivik.video.dhicc.controller.BaseController;

import cn.hutool.core.convert.Convert;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;
import com.selrivik.video.dhicc.entity.IccChannel;
import com.selrivik.video.dhicc.mapper.IccChannelMapper;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.service.IIccChannelService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/video")
public class VideoRecordController {
    @Autowired
    private IIccChannelService iIccChannelService;
    @Autowired
    private IccChannelMapper iccChannelMapper;

    @RequestMapping("/getVideoRecord")
    public R getVideoRecord(@RequestBody Map<String, Object> params1) throws ClientException, ParseException {
        // 参数: happendTime, channelName, farmId
        String happendTime = (String) params1.get("happendTime");
        String channelName = (String) params1.get("channelName");
        // farmId may arrive as a JSON integer or text; a missing one counts as another farm.
        Integer farmId = Convert.toInt(params1.get("farmId"), 0);
        if (farmId != 1) {
            return R.ok("当前牧场无设备").put("URL", null);
        }
        LambdaQueryWrapper<IccChannel> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(IccChannel::getChannelName, channelName);
        // selectOne expects channel names to be unique.
        IccChannel iccChannel = iccChannelMapper.selectOne(wrapper);
        System.out.println(iccChannel);
        if (iccChannel == null) {
            return R.error("该通道不存在");
        }


        String URL = "/evo-apigw/admin/API/SS/Playback/StartPlaybackByTime";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        System.out.println("开始执行");

        // <-------------- 公有参数 -------------->
        Map<String, Object> params = new HashMap<>();

        // <-------------- 业务参数 -------------->
        Map<String, Object> value = new HashMap<>();

        value.put("nvrId", "");
        value.put("optional", "/evo-apigw/admin/API/SS/Playback/StartPlaybackByTime");
        value.put("recordType", "1");
        value.put("streamType", "1");
        value.put("recordSource", "2");
        value.put("channelId", iccChannel.getChannelId());
        System.out.println(iccChannel.toString());

        // 回放区间: 事件前10秒到事件后5分钟
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = fmt.parse(happendTime);
        // Offsets are in milliseconds: 10 * 1000 is ten seconds and 5 * 60 * 1000 is five minutes.
        Date gapBefore = new Date(time.getTime() - 10 * 1000);
        Date gapAfter = new Date(time.getTime() + 5 * 60 * 1000);

        // Dividing by 1000 turns milliseconds into whole Unix seconds, sent as text; an event at
        // 12:00:00 gives a start of 11:59:50 and an end of 12:05:00.
        String before = String.valueOf(gapBefore.getTime() / 1000);
        String after = String.valueOf(gapAfter.getTime() / 1000);

        value.put("endTime", after);
        value.put("startTime", before);

        // The inner data map holds the playback parameters set above, while the outer map names
        // the method for the gateway to run.
        params.put("clientMac", "30:9c:23:79:40:08");
        params.put("clientPushId", "");
        params.put("project", "PSDK");
        params.put("method", "SS.Playback.StartPlaybackByTime");
        params.put("data", value);


        generalRequest.body(JSON.toJSONString(params));
        System.out.println(JSON.toJSONString(params));
        generalRequest.header("Content-Type", " application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        // url and token are read from the data object of the parsed result.
        JSONObject jsonObject = JSONObject.fromObject((generalResponse.getResult()));
        System.out.println(jsonObject.toString());
        Object data = jsonObject.get("data");
        String url = (String) JSONObject.fromObject(data).get("url");
        String token = (String) JSONObject.fromObject(data).get("token");
        // url holds several addresses separated by '|'. The second one is used, with token and
        // trackID appended as query parameters; a reply without it is refused.
        if (url == null || !url.contains("|")) {
            return R.error("回放地址获取失败");
        }
        // The pipe is escaped because split takes a regular expression, in which a bare | means
        // alternation.
        String[] sourceStrArray = url.split("\\|");
        // With url a|b|c the address becomes b?token= followed by the token and &trackID=701; a
        // null token is appended as the text null.
        String recordUrl = sourceStrArray[1] + "?token=" + token + "&trackID=701";
        return R.ok("请求成功").put("URL", recordUrl);
    }
}
