/*
 * Lombok data holder for one camera's WebSocket, RTSP and HTTP URLs, its area id, its name, and
 * the lastId and nextId integers.
 */
package com.selrivik.video.video.entity.vo;

import lombok.Data;

@Data
public class CameraVo {
    private String wsUrl;
    private String rtspUrl;
    private Integer areaId;
    private String cameraName;
    private Integer lastId;
    private Integer nextId;
    private String httpUrl;
}
