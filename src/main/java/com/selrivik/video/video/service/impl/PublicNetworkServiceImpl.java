package com.selrivik.video.video.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.video.entity.PublicNetwork;
import com.selrivik.video.video.mapper.PublicNetworkMapper;
import com.selrivik.video.video.service.PublicNetworkService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
public class PublicNetworkServiceImpl extends ServiceImpl<PublicNetworkMapper, PublicNetwork> implements PublicNetworkService {

}
