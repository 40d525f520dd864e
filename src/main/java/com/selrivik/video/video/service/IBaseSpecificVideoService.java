/*
 * Service contract for BaseSpecificVideo that adds one raw-List lookup, listSpecif, filtered by
 * two integer arguments, to IService.
 */
package com.selrivik.video.video.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.video.video.entity.BaseSpecificVideo;

import java.util.List;

public interface IBaseSpecificVideoService extends IService<BaseSpecificVideo> {
    List listSpecif(Integer type, Integer map);
}
