/*
 * Face record keyed by an auto-increment id and tied to a farm by farmId.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 实体人脸
 */
@Data
public class BaseFace {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Integer farmId;

}
