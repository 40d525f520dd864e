/*
 * Declares the SysTelecom service: generic IService CRUD plus one room-based listing.
 */
package com.selrivik.video.dhicc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.common.utils.Result;
import com.selrivik.video.dhicc.entity.SysTelecom;

import java.util.Map;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface ISysTelecomService extends IService<SysTelecom> {

    /**
     * Takes an untyped map of query parameters and returns a Result.
     */
    Result listByRoom(Map params);
}
