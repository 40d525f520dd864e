package com.selrivik.video.video.entity.vo;

import lombok.Data;

/**
 * 摄像机分页查询条件, sort 为 1 时按 sort 倒序, 其他值正序
 */
@Data
public class CameraListVo {
    private Integer current;
    private Integer size;
    private String strchStr;
    private Integer areaId;
    private Integer brandId;
    private Integer sort;
    private Integer farmId;
}
