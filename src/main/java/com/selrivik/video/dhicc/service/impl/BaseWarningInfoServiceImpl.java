/*
 * Counts events in a date range by running a repository query and reading the first column of its
 * first row as an integer.
 */
package com.selrivik.video.dhicc.service.impl;

import com.selrivik.video.dhicc.mapper.BaseWarningInfoRepo;
import com.selrivik.video.dhicc.service.IBaseWarningInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseWarningInfoServiceImpl implements IBaseWarningInfoService {

    @Autowired
    private BaseWarningInfoRepo baseWarningInfoRepo;

    @Override
    public Integer getSevenDayWarningTotal(String startDate, String endDate) {

        // The query must return at least one row, or get(0) throws.
        List<Object[]> objList = baseWarningInfoRepo.findAllByStartDateAndEndDate(startDate, endDate);
        Object[] totalObj= objList.get(0);

        // Going through toString lets a Long or BigInteger count parse, but the value must fit in
        // an int.
        return  Integer.parseInt(totalObj[0].toString());
    }


}
