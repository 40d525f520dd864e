/*
 * Tests the stream details of cameras. For each requested id, getCameraDetails returns websocket,
 * RTSP and HTTP play addresses built from the area's host and the camera's credentials and IP,
 * plus the ids of its neighbours in the farm. getCameraDetailsByRoomId returns the camera on a
 * room, or null.
 */
package com.selrivik.video.video;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class CameraStreamTest extends DbTest {

    @Test
    void detailsGiveStreamAddressesAndNeighbours() throws Exception {
        int areaId = area("一区", "47.1.2.3:9080");
        int mainBrand = brand("海康", 0);
        int first = camera("c1", "10.0.0.1", areaId, mainBrand, 1);
        // This brand's flag is 1, which makes the camera's RTSP path end in assist instead of
        // main.
        int second = camera("c2", "10.0.0.2", areaId, brand("大华", 1), 1);
        jdbc.update("UPDATE camera SET farm_id = 2 WHERE id = ?", camera("c3", "10.0.0.3", areaId, mainBrand, 1));

        JsonNode details = post("/camera/getCameraDetails",
                "{\"farmId\":1,\"cameraIds\":[" + first + "," + second + "]}").get("data");

        // newest first: c2, then c1; farm 2's newer c3 is no neighbour
        JsonNode c2 = details.get(0);
        JsonNode c1 = details.get(1);
        // The tcpaddr value percent-encodes the colon and at-sign of user:password@ip.
        assertThat(c1.get("wsUrl").asText()).isEqualTo("ws://47.1.2.3:9080/camera_relay?tcpaddr=admin%3Apw%4010.0.0.1");
        assertThat(c1.get("rtspUrl").asText()).isEqualTo("rtsp://admin:pw@10.0.0.1/main");
        assertThat(c2.get("rtspUrl").asText()).isEqualTo("rtsp://admin:pw@10.0.0.2/assist");
        assertThat(c1.get("httpUrl").asText()).isEqualTo(
                "http://47.1.2.3:8081/appleVideo/play?url=admin:pw@10.0.0.1&dt=3000&targetUrl=http://47.1.2.3:85");
        // c2 has a nextId but no lastId, and c1 has a lastId but no nextId, so the ends of the
        // sequence give null.
        assertThat(c2.get("nextId").asInt()).isEqualTo(first);
        assertThat(c2.get("lastId").isNull()).isTrue();
        assertThat(c1.get("lastId").asInt()).isEqualTo(second);
        assertThat(c1.get("nextId").isNull()).isTrue();
    }

    @Test
    void detailsByRoomIdGiveThatRoomsCamera() throws Exception {
        int cameraId = camera("c1", "10.0.0.1", area("一区", "47.1.2.3:9080"), brand("海康", 0), 1);
        // Room 7 is set directly on the row so that the lookup by room can find the camera.
        jdbc.update("UPDATE camera SET room_id = 7 WHERE id = ?", cameraId);

        JsonNode camera = get("/camera/getCameraDetailsByRoomId?roomId=7").get("data");

        assertThat(camera.get("cameraName").asText()).isEqualTo("c1");
        assertThat(camera.get("rtspUrl").asText()).isEqualTo("rtsp://admin:pw@10.0.0.1/main");
        // A room with no camera gives null data.
        assertThat(get("/camera/getCameraDetailsByRoomId?roomId=8").get("data").isNull()).isTrue();
    }
}
