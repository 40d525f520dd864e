/*
 * Lists SysTelecomEvent rows for one device: listByRoom reads deviceId from the given map, filters
 * on the device_id column through a QueryWrapper, and wraps the matching list in a SUCCESS Result.
 */
package com.selrivik.video.dhicc.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.dhicc.entity.SysTelecomEvent;
import com.selrivik.video.dhicc.mapper.SysTelecomEventMapper;
import com.selrivik.video.dhicc.service.ISysTelecomEventService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SysTelecomEventServiceImpl extends ServiceImpl<SysTelecomEventMapper, SysTelecomEvent> implements ISysTelecomEventService {
    @Override
    public Result listByRoom(Map map) {
        // The cast makes a non-String deviceId throw ClassCastException; no matching rows gives an
        // empty list, still reported as SUCCESS.
        String deviceId = (String) map.get("deviceId");
        QueryWrapper<SysTelecomEvent> wrapper = new QueryWrapper<SysTelecomEvent>();
        wrapper.eq("device_id",deviceId);
        List<SysTelecomEvent> records = list(wrapper);
        return new Result(ResultCode.SUCCESS,records);
    }
}
