/*
 * Barn room row with an auto-increment id and the id of its farm.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 栋舍
 */
@Data
public class BaseRoom {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Integer farmId;

}
