/*
 * Camera brand of a farm with an auto-increment id, the stream type choice and the main and assist
 * stream paths.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 摄像机品牌, streamType 0 为主码流
 */
@Data
public class CameraBrand {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String brandName;

    private Integer farmId;

    private Integer streamType;

    private String mainStream;

    private String assistStream;

}
