/*
 * Camera row with an auto-increment id, IP address, login account and password, area and brand ids
 * plus their names, running status, ICC channel, room and sort order.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 摄像机
 */
@Data
public class Camera {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Integer farmId;

    private String cameraName;

    private String cameraIp;

    private String account;

    private String password;

    private Integer areaId;

    private String areaName;

    private Integer brandId;

    private String brandName;

    private Boolean runStatus;

    private String iccChannel;

    private Integer roomId;

    private Integer sort;

}
