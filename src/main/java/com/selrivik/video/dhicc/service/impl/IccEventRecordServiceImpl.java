/*
 * Gives IccEventRecord entities the standard MyBatis-Plus service operations over
 * IccEventRecordMapper, adding no methods or state of its own.
 */
package com.selrivik.video.dhicc.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.video.dhicc.entity.IccEventRecord;
import com.selrivik.video.dhicc.mapper.IccEventRecordMapper;
import com.selrivik.video.dhicc.service.IIccEventRecordService;

import org.springframework.stereotype.Service;

@Service
public class IccEventRecordServiceImpl extends ServiceImpl<IccEventRecordMapper, IccEventRecord> implements IIccEventRecordService {
}
