/*
 * Gives SysThreshold entities the generic MyBatis-Plus CRUD operations of BaseMapper.
 */
package com.selrivik.video.dhicc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.dhicc.entity.SysThreshold;

public interface SysThresholdMapper extends BaseMapper<SysThreshold> {
}
