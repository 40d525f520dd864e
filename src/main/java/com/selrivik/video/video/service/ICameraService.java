/*
 * Service contract for cameras that builds on IService with paged listing, detail lookups and
 * screen-related operations. Paged listing takes a CameraListVo, and the detail lookups take its
 * CameraListsVo subclass, which adds a list of camera ids.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.common.utils.Result;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.vo.CameraListVo;
import com.selrivik.video.video.entity.vo.CameraListsVo;
import com.selrivik.video.video.entity.vo.CameraVo;

import java.util.List;

/**
 * Writes such as add, updates and updateStatus return Result, while the detail lookups return
 * untyped Lists or a CameraVo.
 */
public interface ICameraService extends IService<Camera> {
    Result listPage(CameraListVo params);


    List getCameraDetails(CameraListsVo ids);

    List getByAreaId(Integer id);

    Result updateStatus(Integer id);

    Result add(Camera id);

    Result updates(Camera id);

    CameraVo getCameraDetailsByRoomId(Integer id);

    /**
     * Takes both a site id and a screen id, unlike the other screen operations, which take a
     * single id.
     */
    Result initCamera(Integer siteId, Integer screenId);

    Result listScreenCamera(Integer screenId);

    Result screenCamera(Integer id);

    /**
     * Takes the same CameraListsVo input as getCameraDetails and likewise returns an untyped List.
     */
    List getCameraDetails2(CameraListsVo ids);
}
