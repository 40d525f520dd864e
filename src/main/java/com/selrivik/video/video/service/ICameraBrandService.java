/*
 * Service contract for camera brands that adds a listing driven by a parameter map and removal by
 * a list of ids to IService.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.common.utils.Result;
import com.selrivik.video.video.entity.CameraBrand;

import java.util.List;
import java.util.Map;

/**
 * Both added operations return the shared Result wrapper, not raw entities.
 */
public interface ICameraBrandService extends IService<CameraBrand> {

    Result listPage(Map<String, Object> params);

    Result removeIds(List<Integer> id);
}
