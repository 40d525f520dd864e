/*
 * Followed video of a farm, with its own auto-increment id, the video's id and name, and a numeric
 * type.
 */
package com.selrivik.video.video.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * 关注的视频
 */
@Data
public class BaseSpecificVideo {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Integer farmId;

    private Integer videoId;

    private String videoName;

    private Integer type;

}
