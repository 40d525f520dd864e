/*
 * Public network address row; only its auto-increment id is mapped.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 公网地址
 */
@Data
public class PublicNetwork {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

}
