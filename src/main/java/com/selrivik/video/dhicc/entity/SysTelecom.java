/*
 * MyBatis-Plus active-record entity whose fields all map through the global naming strategy, with
 * no explicit column names; the database assigns id on insert.
 */
package com.selrivik.video.dhicc.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class SysTelecom extends Model<SysTelecom> {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Integer farmId;

    private Date timestamp;

    /**
     * This reading is held as text, unlike the Integer readings around it, so callers must parse
     * it before doing any arithmetic.
     */
    private String temp;

    private Integer stc;

    private Integer rssi;

    private Integer humi;

    private String deviceId;


}
