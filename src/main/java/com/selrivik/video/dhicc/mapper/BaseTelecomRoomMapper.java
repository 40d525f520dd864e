/*
 * Gives BaseTelecomRoom entities the generic MyBatis-Plus CRUD operations of BaseMapper, with no
 * custom queries.
 */
package com.selrivik.video.dhicc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.dhicc.entity.BaseTelecomRoom;

public interface BaseTelecomRoomMapper extends BaseMapper<BaseTelecomRoom> {
}
