/*
 * Service contract for BaseRoom that exposes only MyBatis-Plus's generic IService operations.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.video.entity.BaseRoom;

public interface IBaseRoomService extends IService<BaseRoom> {

}
