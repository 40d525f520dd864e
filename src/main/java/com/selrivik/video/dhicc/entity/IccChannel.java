/*
 * Maps an ICC channel: channelId is the key from column channel_id, and channelName is the lookup
 * name.
 */
package com.selrivik.video.dhicc.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

/**
 * ICC 通道: 名称与通道编码
 */
@Data
public class IccChannel {

    @TableId("channel_id")
    private String channelId;

    private String channelName;

}
