/*
 * Gives SysThreshold entities the standard MyBatis-Plus service operations over
 * SysThresholdMapper, with no extra methods or state.
 */
package com.selrivik.video.dhicc.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.dhicc.entity.SysThreshold;
import com.selrivik.video.dhicc.mapper.SysThresholdMapper;
import com.selrivik.video.dhicc.service.ISysThresholdService;

import org.springframework.stereotype.Service;

@Service
public class SysThresholdServiceImpl extends ServiceImpl<SysThresholdMapper, SysThreshold> implements ISysThresholdService {
}
