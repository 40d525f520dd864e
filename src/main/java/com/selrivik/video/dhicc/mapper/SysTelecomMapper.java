package com.selrivik.video.dhicc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.video.dhicc.entity.SysTelecom;

import org.springframework.stereotype.Repository;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Repository
public interface SysTelecomMapper extends BaseMapper<SysTelecom> {
}
