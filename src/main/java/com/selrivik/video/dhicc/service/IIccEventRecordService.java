/*
 * Declares the IccEventRecord service as the generic MyBatis-Plus IService operations only.
 */
package com.selrivik.video.dhicc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.dhicc.entity.IccEventRecord;

public interface IIccEventRecordService extends IService<IccEventRecord> {
}
