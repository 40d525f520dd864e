/*
 * Spring service for BaseFace records; all of its create, read, update and delete operations come
 * from MyBatis-Plus ServiceImpl over BaseFaceMapper.
 */
package com.selrivik.video.video.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.video.entity.BaseFace;
import com.selrivik.video.video.mapper.BaseFaceMapper;
import com.selrivik.video.video.service.IBaseFaceService;

import org.springframework.stereotype.Service;

@Service
public class BaseFaceServiceImpl extends ServiceImpl<BaseFaceMapper, BaseFace> implements IBaseFaceService {
}
