/*
 * Holds one farm's threshold settings as a MyBatis-Plus active-record row keyed by farm_id, so an
 * instance can save or query itself through the inherited Model methods. Lombok generates getters,
 * setters that return this for chaining, and equals/hashCode that include the superclass. Every
 * limit is stored as a String, so callers must parse a value before comparing it with a reading.
 */
package com.selrivik.video.dhicc.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public class SysThreshold extends Model {

    private static final long serialVersionUID = 1L;

    /**
     * 养殖场id
     */
    @TableId("farm_id")
    private Integer farmId;

    /**
     * 图表最高温度
     */
    private String maxTem;

    /**
     * 图表最低温度
     */
    private String minTem;

    private String maxHum;

    private String minHum;


    private String totalFlow;


    /**
     * COD高限
     */
    @TableField("COD")
    private String COD;

    /**
     * 氨氮高限
     */
    private String ammonia;

    /**
     * 总氮高限
     */
    private String nitrogen;

    /**
     * 总磷高限
     */
    private String phosphorus;

    /**
     * PH低线
     */
    private String ph;

    /**
     * 流量低线
     */
    private String flow;

    /**
     * 气象最高温度
     */
    private String weatherMaxTem;

    /**
     * 气象最低温度
     */
    private String weatherMinTem;

    /**
     * 光照强度
     */
    private String benconValue;

    private String benconTime;

}
