/*
 * Declares the BaseTelecomRoom service as the generic MyBatis-Plus IService operations only.
 */
package com.selrivik.video.dhicc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.dhicc.entity.BaseTelecomRoom;

public interface IBaseTelecomRoomService extends IService<BaseTelecomRoom> {
}
