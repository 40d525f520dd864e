/*
 * MyBatis-Plus mapper for BaseSpecificVideo that relies only on BaseMapper's generic CRUD methods.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.BaseSpecificVideo;

public interface BaseSpecificVideoMapper extends BaseMapper<BaseSpecificVideo> {

}
