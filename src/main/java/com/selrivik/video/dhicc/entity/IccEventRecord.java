/*
 * MyBatis-Plus active-record entity for one event row: because it extends Model, an instance can
 * insert, update or load itself, provided a mapper for this entity is registered. Most fields name
 * their column explicitly in camelCase through @TableField, so those names are used as written
 * rather than converted. The fields eventId and handel have no @TableField, so their column names
 * come from the global naming strategy.
 */
package com.selrivik.video.dhicc.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Lombok generates accessors, and chained setters return the record, so new
 * IccEventRecord().setEventId(1).setAlarmStat(0) builds it in one expression; equality also
 * compares state inherited from Model.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class IccEventRecord extends Model<IccEventRecord> {

    /**
     * Model is Serializable, so a fixed UID keeps serialized instances readable after the class
     * changes.
     */
    private static final long serialVersionUID=1L;

    /**
     * 自增ID 主键
     */
    @TableId(value = "id",type = IdType.AUTO)
    private Integer id;

    /**
     * With no explicit column here, renaming the field or changing the naming configuration
     * changes the column it maps to.
     */
    private Integer eventId;

    /**
     * 0：确认；1：误报
     */
    @TableField(value = "alarmStat")
    private Integer alarmStat;

    /**
     * 类型名称
     */
    @TableField(value = "alarmTypeName")
    private String alarmTypeName;

    /**
     * 产生时间
     */
    @TableField(value = "alarmDate")
    private LocalDateTime alarmDate;

    /**
     * 0、未处置完成 1、处置完成
     */
    @TableField(value = "handleStat")
    private Integer handleStat;

    /**
     * 事件code
     */
    @TableField(value = "alarmCode")
    private String alarmCode;

    /**
     * 区域名称
     */
    @TableField(value = "orgName")
    private String orgName;

    /**
     * 1：障碍报警 2： 条燥报警 3：压板遮挡
     */
    @TableField(value = "alarmPosition")
    private Integer alarmPosition;

    /**
     * 设备名称
     */
    @TableField(value = "linkNames")
    private String linkNames;

    /**
     * 预警级别
     */
    @TableField(value = "alarmGrade")
    private Integer alarmGrade;

    /**
     * 设备code
     */
    @TableField(value = "nodeCode")
    private String nodeCode;

    /**
     * 与值班联动值班室回传给全局事件事件
     */
    @TableField(value = "alarmType")
    private Integer alarmType;

    /**
     * 是否为工单 0 设备工单 1 告警工单
     */
    @TableField(value = "isEvent")
    private Integer isEvent;

    /**
     * 图片地址
     */
    @TableField(value = "alarmPicture")
    private String alarmPicture;

    /**
     * 是否电子围栏红外对射
     */
    @TableField(value = "deviceCategory")
    private Integer deviceCategory;


    @TableField(value = "orgCode")
    private String orgCode;

    @TableField(value = "taskWebName")
    private String taskWebName;

    /**
     * 事件web详情
     */
    @TableField(value = "alarmWebUrl")
    private String alarmWebUrl;

    /**
     * 事件app详情
     */
    @TableField(value = "alarmAppUrl")
    private String alarmAppUrl;

    /**
     * 工单web详情
     */
    @TableField(value = "taskWebUrl")
    private String taskWebUrl;

    /**
     * 工单app详情
     */
    @TableField(value = "taskAppUrl")
    private String taskAppUrl;

    /**
     * Like eventId, this maps through the naming strategy, so it must match the column name that
     * the strategy produces.
     */
    private Integer handel;

}
