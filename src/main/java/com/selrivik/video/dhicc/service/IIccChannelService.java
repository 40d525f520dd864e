/*
 * Declares the IccChannel service as the generic MyBatis-Plus IService operations only.
 */
package com.selrivik.video.dhicc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.dhicc.entity.IccChannel;

public interface IIccChannelService extends IService<IccChannel> {
}
