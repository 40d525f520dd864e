/*
 * MyBatis-Plus mapper for PublicNetwork that inherits generic CRUD from BaseMapper and is tagged
 * @Repository for Spring component handling.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.PublicNetwork;

import org.springframework.stereotype.Repository;

@Repository
public interface PublicNetworkMapper extends BaseMapper<PublicNetwork> {

}
