/*
 * Tests the area endpoints against the database. It covers name-filtered paging within a farm and
 * refusal of duplicate names on add and on rename. It also covers the copy of the area name kept
 * on each camera, refusal to remove an area that still has cameras, the area-with-cameras listing,
 * and getUrl, which records the caller's address with the area's port as public_url.
 */
package com.selrivik.video.video;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

class CameraAreaControllerTest extends DbTest {

    @Test
    void listPagesAreasOfTheFarmFilteredByName() throws Exception {
        area("一区", "1.2.3.4:9080");
        area("二区", "1.2.3.4:9080");
        area("仓库", "1.2.3.4:9080");

        // Of the three names only the two containing the filter character match, so total is 2;
        // page 2 of size 1 holds the second match in insertion order.
        JsonNode page = post("/cameraArea/list", "{\"current\":2,\"size\":1,\"farmId\":1,\"areaName\":\"区\"}").get("data");

        assertThat(page.get("total").asInt()).isEqualTo(2);
        assertThat(page.get("records").get(0).get("areaName").asText()).isEqualTo("二区");
    }

    @Test
    void addRefusesADuplicateName() throws Exception {
        area("一区", "1.2.3.4:9080");

        JsonNode result = post("/cameraArea/add", "{\"areaName\":\"一区\",\"farmId\":1}");

        assertThat(result.get("success").asBoolean()).isFalse();
        // The refused add must not have stored a second row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM camera_area", Integer.class)).isEqualTo(1);
    }

    @Test
    void updateRenamesTheAreaOnItsCameras() throws Exception {
        int areaId = area("一区", "1.2.3.4:9080");
        camera("c1", "10.0.0.1", areaId, brand("海康", 0), 1);

        post("/cameraArea/update", "{\"id\":" + areaId + ",\"areaName\":\"东区\",\"farmId\":1}");

        assertThat(jdbc.queryForObject("SELECT area_name FROM camera", String.class)).isEqualTo("东区");
        area("西区", "1.2.3.4:9080");
        // An area of the same name in farm 2 lets the later rename show that the duplicate check
        // looks only at the area's own farm, even though these update bodies send no farmId.
        jdbc.update("INSERT INTO camera_area (area_name, farm_id) VALUES ('南区', 2)");
        // Renaming onto another farm-1 area's name is refused and must leave the area row
        // unchanged.
        assertThat(post("/cameraArea/update", "{\"id\":" + areaId + ",\"areaName\":\"西区\"}").get("success").asBoolean()).isFalse();
        assertThat(jdbc.queryForObject("SELECT area_name FROM camera_area WHERE id = ?", String.class, areaId)).isEqualTo("东区");
        assertThat(post("/cameraArea/update", "{\"id\":" + areaId + ",\"areaName\":\"南区\"}").get("success").asBoolean()).isTrue();
        // The accepted rename is copied onto the camera row too, as the first rename was.
        assertThat(jdbc.queryForObject("SELECT area_name FROM camera", String.class)).isEqualTo("南区");
    }

    @Test
    void removeIsRefusedWhileTheAreaHasCameras() throws Exception {
        int full = area("一区", "1.2.3.4:9080");
        int empty = area("二区", "1.2.3.4:9080");
        camera("c1", "10.0.0.1", full, brand("海康", 0), 1);

        // The refusal message names the blocked area.
        assertThat(get("/cameraArea/remove?ids=" + full).get("message").asText()).contains("一区");
        assertThat(get("/cameraArea/remove?ids=" + empty).get("success").asBoolean()).isTrue();
        // Only the empty area was removed; the one with a camera remains.
        assertThat(jdbc.queryForList("SELECT id FROM camera_area", Integer.class)).containsExactly(full);
    }

    @Test
    void listsEachAreaWithItsCameras() throws Exception {
        int brandId = brand("海康", 0);
        int east = area("东区", "1.2.3.4:9080");
        area("西区", "1.2.3.4:9080");
        camera("c1", "10.0.0.1", east, brandId, 1);
        camera("c2", "10.0.0.2", east, brandId, 2);

        JsonNode areas = get("/cameraArea/lsitAndCamera?farmId=1").get("data");

        assertThat(areas).hasSize(2);
        for (JsonNode area : areas) {
            // Each area entry carries its name in the cameraName field; the area held in east has
            // two cameras and the other none.
            int cameras = area.get("cameraName").asText().equals("东区") ? 2 : 0;
            assertThat(area.get("cameraList")).hasSize(cameras);
        }
    }

    @Test
    void getUrlStoresTheCallersAddressOnTheFarmsAreas() throws Exception {
        area("一区", "1.2.3.4:9080");

        mvc.perform(MockMvcRequestBuilders.get("/cameraArea/getUrl?farmId=1").header("X-Forwarded-For", "8.8.4.4, 10.0.0.1"));
        // With an X-Forwarded-For list, the first entry is taken and joined with the port from the
        // area's stored address, 9080.
        assertThat(jdbc.queryForObject("SELECT public_url FROM camera_area", String.class)).isEqualTo("8.8.4.4:9080");

        // Without the header, the request's remote address is used instead, again with port 9080.
        mvc.perform(MockMvcRequestBuilders.get("/cameraArea/getUrl?farmId=1").with(r -> {
            r.setRemoteAddr("192.168.7.7");
            return r;
        }));
        assertThat(jdbc.queryForObject("SELECT public_url FROM camera_area", String.class)).isEqualTo("192.168.7.7:9080");
    }
}
