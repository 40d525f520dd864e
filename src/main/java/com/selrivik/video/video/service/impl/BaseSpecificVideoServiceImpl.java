/*
 * Turns a farm's specific-video rows into camera stream descriptions. listSpecif picks the
 * BaseSpecificVideo rows that match a farm and type, and loads the Camera each row points to. It
 * hands that camera to getCameraVo, which joins it with its area and brand rows to build a relay
 * WebSocket URL and a direct RTSP URL.
 */
package com.selrivik.video.video.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.video.entity.BaseSpecificVideo;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.CameraArea;
import com.selrivik.video.video.entity.CameraBrand;
import com.selrivik.video.video.entity.vo.CameraVo;
import com.selrivik.video.video.mapper.BaseSpecificVideoMapper;
import com.selrivik.video.video.mapper.CameraAreaMapper;
import com.selrivik.video.video.mapper.CameraBrandMapper;
import com.selrivik.video.video.mapper.CameraMapper;
import com.selrivik.video.video.service.IBaseSpecificVideoService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseSpecificVideoServiceImpl extends ServiceImpl<BaseSpecificVideoMapper, BaseSpecificVideo> implements IBaseSpecificVideoService {

    @Autowired
    private CameraMapper cameraMapper;

    @Autowired
    private CameraAreaMapper cameraAreaMapper;

    @Autowired
    private CameraBrandMapper cameraBrandMapper;

    @Override
    public List listSpecif(Integer farmId, Integer type) {
        List<BaseSpecificVideo> baseSpecificVideoList = list(new QueryWrapper<BaseSpecificVideo>().eq("farm_id",farmId).eq("type",type));
        //返回list
        List list = new ArrayList();
        for(BaseSpecificVideo baseSpecificVideo : baseSpecificVideoList){
            // One CameraVo is added per matching row, in query order, and each row costs a camera
            // lookup, an area lookup and a brand lookup.
            Camera camera = cameraMapper.selectById(baseSpecificVideo.getVideoId());
            list.add(getCameraVo(camera));
        }
        return list;
    }

    public CameraVo getCameraVo(Camera camera){
        String cameraAccount = camera.getAccount();
        String cameraPassword = camera.getPassword();
        String camerIp = camera.getCameraIp();
        String cameraName = camera.getCameraName();
        Integer areaId = camera.getAreaId();
        String url = cameraAreaMapper.selectById(areaId).getPublicUrl();
        CameraBrand cameraBrand = cameraBrandMapper.selectById(camera.getBrandId());
        String rtsp;
        // Stream type 0 selects the brand's main stream path and any other value selects the
        // assist stream; a null type throws NullPointerException when unboxed.
        Integer type = cameraBrand.getStreamType();
        if(type == 0){
            rtsp = cameraBrand.getMainStream();
        }else {
            rtsp = cameraBrand.getAssistStream();
        }
        CameraVo cameraVo = new CameraVo();
        cameraVo.setAreaId(areaId);
        cameraVo.setWsUrl("ws://"+url+"/camera_relay?tcpaddr="+cameraAccount+"%3A"+cameraPassword+"%40"+camerIp);
        cameraVo.setRtspUrl("rtsp://"+cameraAccount+":"+cameraPassword+"@"+camerIp+rtsp);
        cameraVo.setCameraName(cameraName);
        return cameraVo;
    }
}
