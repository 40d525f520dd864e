/*
 * Links a screen account to one chosen camera within a farm; there is no id field.
 */
package com.selrivik.video.video.entity;

import lombok.Data;

/**
 * 大屏账号选择的摄像机
 */
@Data
public class BaseScreenCameraAccount {

    private Integer farmId;

    private Integer accountId;

    private Integer cameraId;

}
