/*
 * Spring service for BaseScreenCameraAccount records; it declares no members of its own, so every
 * operation it offers is generic MyBatis-Plus ServiceImpl behaviour over
 * BaseScreenCameraAccountMapper.
 */
package com.selrivik.video.video.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.video.entity.BaseScreenCameraAccount;
import com.selrivik.video.video.mapper.BaseScreenCameraAccountMapper;
import com.selrivik.video.video.service.IBaseScreenCameraAccountService;

import org.springframework.stereotype.Service;

@Service
public class BaseScreenCameraAccountServiceImpl extends ServiceImpl<BaseScreenCameraAccountMapper, BaseScreenCameraAccount> implements IBaseScreenCameraAccountService {


}
