/*
 * MyBatis-Plus mapper that gives BaseFace generic CRUD operations from BaseMapper, with no custom
 * queries.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.BaseFace;

public interface BaseFaceMapper extends BaseMapper<BaseFace> {

}
