/*
 * REST endpoints under /baseSpecificVideo maintain BaseSpecificVideo records that point at a
 * camera through videoId. On add and update the controller first loads that camera through
 * ICameraService and copies its name into videoName, so the stored record carries the camera name
 * beside the id. Removal, the farm listing and the farm-plus-type listing pass straight through to
 * IBaseSpecificVideoService.
 */
package com.selrivik.video.video.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.BaseSpecificVideo;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.service.IBaseSpecificVideoService;
import com.selrivik.video.video.service.ICameraService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/baseSpecificVideo")
public class BaseSpecificVideoController {


    @Autowired
    IBaseSpecificVideoService baseSpecificVideoService;

    /**
     * Used only to resolve videoId to a camera so that its name can be copied onto the record.
     */
    @Autowired
    ICameraService cameraService;



    /**
     * 新增
     * @param baseSpecificVideo
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody BaseSpecificVideo baseSpecificVideo) {
        // 摄像头
        Camera byId = cameraService.getById(baseSpecificVideo.getVideoId());
        // videoId must name an existing camera: otherwise getById gives null and this line throws
        // before anything is saved.
        baseSpecificVideo.setVideoName(byId.getCameraName());
        baseSpecificVideoService.save(baseSpecificVideo);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 根据id删除
     * @param id
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(name = "id") Integer id) {
        baseSpecificVideoService.removeById(id);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 修改
     * @param baseSpecificVideo
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody BaseSpecificVideo baseSpecificVideo) {
        Camera byId = cameraService.getById(baseSpecificVideo.getVideoId());
        // The name is copied again on every update, so a camera renamed since the add is picked up
        // here.
        baseSpecificVideo.setVideoName(byId.getCameraName());
        baseSpecificVideoService.updateById(baseSpecificVideo);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 查询当前单位
     * @param farmId
     * @return
     */
    @GetMapping("/list")
    public Result list(@RequestParam(name = "farmId") Integer farmId) {
        return new Result(ResultCode.SUCCESS, baseSpecificVideoService.list(new QueryWrapper<BaseSpecificVideo>().eq("farm_id",farmId)));
    }

    /**
     * 按单位和关注类型查询
     *
     */
    @GetMapping("/listSpecif")
    public Result listSpecif(@RequestParam(name = "farmId") Integer farmId, @RequestParam(name = "type") Integer type){
       // Filtering by farm and type is done inside listSpecif; this method only wraps its result
       // in SUCCESS.
       return new Result(ResultCode.SUCCESS,baseSpecificVideoService.listSpecif(farmId,type));
    }
}
