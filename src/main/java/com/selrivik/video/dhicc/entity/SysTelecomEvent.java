/*
 * Row for a heat event built from a device reading, with an auto-increment id and chained setters
 * that return the entity. Extending Model gives it active-record methods, and equals and hashCode
 * also take in the parent's fields.
 */
package com.selrivik.video.dhicc.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * 电眼发热事件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class SysTelecomEvent extends Model<SysTelecomEvent> {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String deviceId;

    private Date eventTime;

    /**
     * 触发事件的温度记录id
     */
    private Integer eventId;

    private Integer farmId;

    /**
     * 1 报警, 0 不报警; 未判断时为触发温度
     */
    private String remark;

}
