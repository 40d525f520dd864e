/*
 * Service contract for camera areas that adds a map-driven camera listing, removal by a list of
 * ids and a farm-scoped listing to IService.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.common.utils.Result;
import com.selrivik.video.video.entity.CameraArea;

import java.util.List;
import java.util.Map;

public interface ICameraAreaService extends IService<CameraArea> {

    /**
     * The Map lets callers pass loosely typed query options, and the result comes back in the
     * shared Result wrapper.
     */
    Result cameraList(Map<String, Object> params);

    Result removeIds(List<Integer> id);

    Result lsitAndCamera(Integer farmId);
}
