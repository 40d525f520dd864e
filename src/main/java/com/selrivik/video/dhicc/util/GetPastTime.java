/*
 * Returns the current time as a new Date on each call, with no offset applied.
 */
package com.selrivik.video.dhicc.util;

import java.util.Date;

/**
 * 返回当前时间
 */
public class GetPastTime {
    public Date getTimeBefor(){
        return new Date();
    }
}
