/*
 * A MyBatis-Plus active-record entity that ties a device, keyed by the device_id column, to a room
 * name and a farm id. Lombok generates accessors whose setters return this, so they can be
 * chained.
 */
package com.selrivik.video.dhicc.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@NoArgsConstructor
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class BaseTelecomRoom extends Model {

    private static final long serialVersionUID = 1L;

    @TableId("device_id")
    private String deviceId;

    private String deviceName;

    private String deviceRoom;

    private Integer farmId;

}
