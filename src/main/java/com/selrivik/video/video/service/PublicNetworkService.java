/*
 * Service contract for PublicNetwork that adds nothing beyond MyBatis-Plus's generic IService
 * operations.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.video.entity.PublicNetwork;

public interface PublicNetworkService extends IService<PublicNetwork> {

}
