/*
 * Declares the SysThreshold service as the generic MyBatis-Plus IService operations only.
 */
package com.selrivik.video.dhicc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.dhicc.entity.SysThreshold;

public interface ISysThresholdService extends IService<SysThreshold> {
}
