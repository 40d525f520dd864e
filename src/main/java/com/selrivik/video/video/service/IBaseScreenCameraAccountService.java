/*
 * Service contract for BaseScreenCameraAccount that adds no methods to MyBatis-Plus's generic
 * IService operations.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.video.entity.BaseScreenCameraAccount;

public interface IBaseScreenCameraAccountService extends IService<BaseScreenCameraAccount> {

}
