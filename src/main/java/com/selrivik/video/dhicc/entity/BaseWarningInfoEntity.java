/*
 * A JPA entity for table base_warning_info, with one row per warning holding its farm, level and
 * level name, message, warning name, warning and upload timestamps, and alarm type. Lombok
 * supplies accessors with chained setters, and equality over these fields that ignores Object's.
 */
package com.selrivik.video.dhicc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Entity
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=false)
@Table(name = "base_warning_info")
public class BaseWarningInfoEntity implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Leave this null before saving a new row: the IDENTITY strategy has the database assign it on
   * insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name="id",nullable=false)
  private Integer id;

  @Column(name="farm_id")
  private Integer farmId;

  @Column(name="level")
  private Integer level;

  @Column(name="msg")
  private String msg;

  @Column(name="level_name")
  private String levelName;

  @Column(name="warning_name")
  private String warningName;

  /**
   * Timestamp keeps sub-second precision, unlike the second-resolution strings used elsewhere.
   */
  @Column(name="warning_time")
  private Timestamp warningTime;

  @Column(name="upload_time")
  private Timestamp uploadTime;

  @Column(name = "alarm_type")
  private Integer alarmType;

}
