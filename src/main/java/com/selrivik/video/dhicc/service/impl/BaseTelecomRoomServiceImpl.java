/*
 * Provides the BaseTelecomRoom service by inheriting every IService operation from MyBatis-Plus
 * ServiceImpl.
 */
package com.selrivik.video.dhicc.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.dhicc.entity.BaseTelecomRoom;
import com.selrivik.video.dhicc.mapper.BaseTelecomRoomMapper;
import com.selrivik.video.dhicc.service.IBaseTelecomRoomService;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean; ServiceImpl wires in BaseTelecomRoomMapper for the inherited
 * operations.
 */
@Service
public class BaseTelecomRoomServiceImpl extends ServiceImpl<BaseTelecomRoomMapper, BaseTelecomRoom> implements IBaseTelecomRoomService {
}
