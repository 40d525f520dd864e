/*
 * Camera area of a farm with an auto-increment id, a name and a public URL.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 摄像机区域
 */
@Data
public class CameraArea {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String areaName;

    private Integer farmId;

    private String publicUrl;

}
