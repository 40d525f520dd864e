/*
 * Flat view of a device event: its device, event time, location and chekOk text.
 */
package com.selrivik.video.dhicc.entity;

import lombok.Data;

import java.util.Date;

/**
 * 电眼事件列表
 */
@Data
public class TelecomVo {

    private String deviceId;

    private Date eventTime;

    private String location;

    private String chekOk;

}
