/*
 * Tests the watched-video links, each storing a farm, a camera id in videoId and a type. list
 * shows the linked camera's name as videoName. listSpecif returns, for one farm and type, the
 * camera's name and a websocket relay URL built from its area's stored host and port. Updating the
 * link to another camera must change what listSpecif reports.
 */
package com.selrivik.video.video;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class BaseSpecificVideoControllerTest extends DbTest {

    @Test
    void watchedVideosTakeTheCameraNameAndGiveItsStreams() throws Exception {
        int areaId = area("一区", "47.1.2.3:9080");
        int brandId = brand("海康", 0);
        int gate = camera("门口", "10.0.0.1", areaId, brandId, 1);
        int pen = camera("猪舍", "10.0.0.2", areaId, brandId, 1);

        // The link starts on the gate camera, so list must show that camera's name.
        post("/baseSpecificVideo/add", "{\"farmId\":1,\"videoId\":" + gate + ",\"type\":1}");
        int id = jdbc.queryForObject("SELECT id FROM base_specific_video", Integer.class);
        assertThat(get("/baseSpecificVideo/list?farmId=1").get("data").get(0).get("videoName").asText()).isEqualTo("门口");

        post("/baseSpecificVideo/update", "{\"id\":" + id + ",\"farmId\":1,\"videoId\":" + pen + ",\"type\":1}");
        JsonNode streams = get("/baseSpecificVideo/listSpecif?farmId=1&type=1").get("data");
        assertThat(streams).hasSize(1);
        assertThat(streams.get(0).get("cameraName").asText()).isEqualTo("猪舍");
        // The tcpaddr value is the camera's user:password@ip with the colon and at-sign
        // percent-encoded, placed after the area's stored host and port.
        assertThat(streams.get(0).get("wsUrl").asText()).isEqualTo("ws://47.1.2.3:9080/camera_relay?tcpaddr=admin%3Apw%4010.0.0.2");
        // No link has type 2, so the filter on type must leave this list empty.
        assertThat(get("/baseSpecificVideo/listSpecif?farmId=1&type=2").get("data")).isEmpty();

        get("/baseSpecificVideo/remove?id=" + id);
        assertThat(get("/baseSpecificVideo/list?farmId=1").get("data")).isEmpty();
    }
}
