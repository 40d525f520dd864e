/*
 * MyBatis-Plus mapper for BaseRoom that inherits all CRUD operations from BaseMapper; @Repository
 * tags it as a Spring data-access component.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.BaseRoom;

import org.springframework.stereotype.Repository;

@Repository
public interface BaseRoomMapper extends BaseMapper<BaseRoom> {

}
