/*
 * Gives SysTelecomEvent entities the generic MyBatis-Plus CRUD operations of BaseMapper, with no
 * custom queries.
 */
package com.selrivik.video.dhicc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.dhicc.entity.SysTelecomEvent;

public interface SysTelecomEventMapper extends BaseMapper<SysTelecomEvent> {
}
