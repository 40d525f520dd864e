/*
 * Lombok data holder that adds a list of camera ids to the camera list query object.
 */
package com.selrivik.video.video.entity.vo;

import lombok.Data;

import java.util.List;

@Data
public class CameraListsVo extends CameraListVo {
    List<Integer> cameraIds;
}
