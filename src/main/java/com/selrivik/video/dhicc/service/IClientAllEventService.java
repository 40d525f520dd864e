package com.selrivik.video.dhicc.service;

import com.dahuatech.icc.exception.ClientException;
import com.selrivik.video.dhicc.result.R;

import javax.servlet.http.HttpServletRequest;

/**
 * Paged lookup of events in a date range, filtered by type and status. It can throw
 * ClientException from the ICC SDK.
 */
public interface IClientAllEventService {


    /**
     * 分页获取指定日期范围内的事件情况
     * @param pageNum
     * @param pageSize
     * @param startDate
     * @param endDate
     * @param type
     * @param status
     * @param request
     * @return
     * @throws ClientException
     */
    R getEventBySort(Integer pageNum, Integer pageSize, String startDate, String endDate, Integer type, Integer status,HttpServletRequest request) throws ClientException;


}
