package com.selrivik.video.dhicc.service;

/**
 * The day span comes from the two arguments, not from the method name.
 */
public interface IBaseWarningInfoService {

    /**
     * 获取指定日期范围内发生的事件总数
     * @param startDate
     * @param endDate
     * @return Integer
     */
    Integer getSevenDayWarningTotal(String startDate,String endDate);

}
