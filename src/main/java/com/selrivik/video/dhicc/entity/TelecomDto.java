package com.selrivik.video.dhicc.entity;

import lombok.Data;

import java.util.Date;
import java.util.Map;

/**
 * 电眼上报: payload 含 RSSI, STC, HUMI, TEMP
 */
@Data
public class TelecomDto {

    private String deviceId;

    private Date timestamp;

    private Map<String, Integer> payload;

}
