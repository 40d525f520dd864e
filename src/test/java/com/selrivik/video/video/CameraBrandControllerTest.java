/*
 * Tests the brand endpoints. It covers paging by name within one farm, and duplicate names refused
 * only inside the same farm on add and on rename. It also covers brand names copied onto cameras
 * when a brand is renamed, and removal of a brand list refused as a whole while any listed brand
 * is used by a camera.
 */
package com.selrivik.video.video;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class CameraBrandControllerTest extends DbTest {

    @Test
    void listPagesBrandsOfTheFarmFilteredByName() throws Exception {
        brand("海康A", 0);
        brand("海康B", 0);
        brand("大华", 0);
        // This matching brand belongs to farm 2 and must not count toward farm 1's total.
        jdbc.update("INSERT INTO camera_brand (brand_name, farm_id) VALUES ('海康C', 2)");

        JsonNode page = post("/cameraBrand/list", "{\"current\":1,\"size\":1,\"farmId\":1,\"brandName\":\"海康\"}").get("data");

        assertThat(page.get("total").asInt()).isEqualTo(2);
        assertThat(page.get("records")).hasSize(1);
        assertThat(page.get("records").get(0).get("brandName").asText()).startsWith("海康");
    }

    @Test
    void addRefusesADuplicateNameInTheSameFarmOnly() throws Exception {
        brand("海康", 0);

        // The refused add answers code 10001, and the add in farm 2 answers 10000, leaving two
        // rows.
        assertThat(post("/cameraBrand/add", "{\"brandName\":\"海康\",\"farmId\":1}").get("code").asInt()).isEqualTo(10001);
        assertThat(post("/cameraBrand/add", "{\"brandName\":\"海康\",\"farmId\":2}").get("code").asInt()).isEqualTo(10000);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM camera_brand", Integer.class)).isEqualTo(2);
    }

    @Test
    void updateRenamesTheBrandOnItsCameras() throws Exception {
        int brandId = brand("海康", 0);
        camera("c1", "10.0.0.1", area("一区", "1.2.3.4:9080"), brandId, 1);

        JsonNode result = post("/cameraBrand/update", "{\"id\":" + brandId + ",\"brandName\":\"大华\",\"farmId\":1}");

        assertThat(result.get("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT brand_name FROM camera", String.class)).isEqualTo("大华");
        brand("宇视", 0);
        // A farm-2 brand whose name is unused in farm 1 sets up the rename that must be accepted.
        jdbc.update("INSERT INTO camera_brand (brand_name, farm_id) VALUES ('天地', 2)");
        // Renaming onto an existing farm-1 brand is refused and leaves the stored name as it was.
        assertThat(post("/cameraBrand/update", "{\"id\":" + brandId + ",\"brandName\":\"宇视\"}").get("success").asBoolean()).isFalse();
        assertThat(jdbc.queryForObject("SELECT brand_name FROM camera_brand WHERE id = ?", String.class, brandId)).isEqualTo("大华");
        assertThat(post("/cameraBrand/update", "{\"id\":" + brandId + ",\"brandName\":\"天地\"}").get("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT brand_name FROM camera", String.class)).isEqualTo("天地");
    }

    @Test
    void removeIsRefusedWhileACameraUsesTheBrand() throws Exception {
        int used = brand("海康", 0);
        int unused = brand("大华", 0);
        int cameraId = camera("c1", "10.0.0.1", area("一区", "1.2.3.4:9080"), used, 1);

        // The unused brand is listed first, yet nothing is deleted: both rows stay while the used
        // brand blocks the request, and the reply's data names it.
        JsonNode refused = get("/cameraBrand/remove?ids=" + unused + "," + used);
        assertThat(refused.get("success").asBoolean()).isFalse();
        assertThat(refused.get("data").asText()).contains("海康");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM camera_brand", Integer.class)).isEqualTo(2);

        get("/camera/remove?ids=" + cameraId);
        // Once the camera is gone neither brand is in use, so the same request removes both.
        assertThat(get("/cameraBrand/remove?ids=" + unused + "," + used).get("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM camera_brand", Integer.class)).isZero();
    }
}
