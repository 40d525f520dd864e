/*
 * MyBatis-Plus mapper for CameraBrand that inherits generic CRUD from BaseMapper and is tagged
 * @Repository for Spring component handling.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.CameraBrand;

import org.springframework.stereotype.Repository;

@Repository
public interface CameraBrandMapper extends BaseMapper<CameraBrand> {

}
