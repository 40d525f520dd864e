/*
 * MyBatis-Plus mapper giving Camera entities generic CRUD through BaseMapper; @Repository tags it
 * for Spring.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.Camera;

import org.springframework.stereotype.Repository;

@Repository
public interface CameraMapper extends BaseMapper<Camera> {

}
