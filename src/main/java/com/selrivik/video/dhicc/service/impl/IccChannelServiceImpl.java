package com.selrivik.video.dhicc.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.dhicc.entity.IccChannel;
import com.selrivik.video.dhicc.mapper.IccChannelMapper;
import com.selrivik.video.dhicc.service.IIccChannelService;

import org.springframework.stereotype.Service;

/**
 *
 * @Description icc通道实现类
 */
@Service
public class IccChannelServiceImpl extends ServiceImpl<IccChannelMapper, IccChannel> implements IIccChannelService {

}
