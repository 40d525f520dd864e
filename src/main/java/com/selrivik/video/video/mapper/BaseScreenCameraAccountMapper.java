/*
 * MyBatis-Plus mapper for BaseScreenCameraAccount rows, with no custom queries; it relies entirely
 * on BaseMapper's generic CRUD and is tagged @Repository for Spring.
 */
package com.selrivik.video.video.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.video.entity.BaseScreenCameraAccount;

import org.springframework.stereotype.Repository;

@Repository
public interface BaseScreenCameraAccountMapper extends BaseMapper<BaseScreenCameraAccount> {

}
