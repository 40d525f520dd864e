/*
 * Spring service for BaseRoom records; it adds nothing to the generic MyBatis-Plus ServiceImpl
 * operations it inherits through BaseRoomMapper.
 */
package com.selrivik.video.video.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.video.entity.BaseRoom;
import com.selrivik.video.video.mapper.BaseRoomMapper;
import com.selrivik.video.video.service.IBaseRoomService;

import org.springframework.stereotype.Service;

@Service
public class BaseRoomServiceImpl extends ServiceImpl<BaseRoomMapper, BaseRoom> implements IBaseRoomService {

}
