/*
 * Tests the camera endpoints against the database. It covers searching, sorting and paging the
 * list, and add and update copying the area and brand names onto the camera row while refusing a
 * name already used in the same farm. It also covers removal by an id list, status toggling and
 * listing by area. The expected orders put cameras in order of the last argument passed to
 * camera(...).
 */
package com.selrivik.video.video;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class CameraControllerTest extends DbTest {

    /**
     * Collects cameraName from each element in order, so containsExactly checks the order as well
     * as the names.
     */
    private List<String> names(JsonNode cameras) {
        List<String> names = new ArrayList<>();
        cameras.forEach(c -> names.add(c.get("cameraName").asText()));
        return names;
    }

    @Test
    void listPagesSearchesByNameOrAddressAndSorts() throws Exception {
        int areaId = area("一区", "1.2.3.4:9080");
        int brandId = brand("海康", 0);
        camera("门口", "10.0.0.1", areaId, brandId, 3);
        camera("猪舍", "10.0.0.2", areaId, brandId, 1);
        camera("料塔", "10.9.9.9", areaId, brandId, 2);

        // strchStr matches the address prefix of the first two cameras only. sort 1 puts the
        // higher last argument first, 3 before 1.
        JsonNode desc = post("/camera/list", "{\"current\":1,\"size\":10,\"farmId\":1,\"strchStr\":\"10.0.0\",\"sort\":1}").get("data");
        assertThat(names(desc.get("records"))).containsExactly("门口", "猪舍");

        // sort 0 gives ascending order of the last argument: 1, 2, 3.
        JsonNode asc = post("/camera/list", "{\"current\":1,\"size\":10,\"farmId\":1,\"sort\":0}").get("data");
        assertThat(names(asc.get("records"))).containsExactly("猪舍", "料塔", "门口");

        // Without sort the order matches the ascending one, so of 3 cameras, page 2 of size 2
        // holds only the third.
        JsonNode paged = post("/camera/list", "{\"current\":2,\"size\":2,\"farmId\":1}").get("data");
        assertThat(paged.get("total").asInt()).isEqualTo(3);
        assertThat(names(paged.get("records"))).containsExactly("门口");

        // A camera moved to farm 2 whose name contains the search text must be left out, so the
        // name search stays inside the farm.
        jdbc.update("UPDATE camera SET farm_id = 2 WHERE id = ?", camera("门口二", "10.8.0.1", areaId, brandId, 4));
        JsonNode byName = post("/camera/list", "{\"current\":1,\"size\":10,\"farmId\":1,\"strchStr\":\"门口\"}").get("data");
        assertThat(names(byName.get("records"))).containsExactly("门口");
    }

    @Test
    void addCopiesAreaAndBrandNamesAndRefusesADuplicateName() throws Exception {
        int areaId = area("一区", "1.2.3.4:9080");
        int brandId = brand("海康", 0);
        camera("门口", "10.0.0.1", areaId, brandId, 1);

        // Add stores the area's and brand's names next to their ids and starts the camera with
        // run_status true.
        assertThat(jdbc.queryForMap("SELECT area_name, brand_name, run_status FROM camera"))
                .containsEntry("area_name", "一区").containsEntry("brand_name", "海康").containsEntry("run_status", true);
        // A second camera with the same name in the same farm is refused with code 10001 and not
        // stored.
        JsonNode duplicate = post("/camera/add", "{\"cameraName\":\"门口\",\"farmId\":1,\"areaId\":" + areaId + "}");
        assertThat(duplicate.get("code").asInt()).isEqualTo(10001);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM camera", Integer.class)).isEqualTo(1);
    }

    @Test
    void updateChangesTheCameraAndCopiesTheNewAreaName() throws Exception {
        int brandId = brand("海康", 0);
        int cameraId = camera("门口", "10.0.0.1", area("一区", "1.2.3.4:9080"), brandId, 1);
        int west = area("西区", "1.2.3.4:9080");

        // The area moves to west, so the copied area_name must follow it.
        post("/camera/update", "{\"id\":" + cameraId + ",\"cameraName\":\"后门\",\"areaId\":" + west + ",\"brandId\":" + brandId + "}");

        assertThat(jdbc.queryForMap("SELECT camera_name, area_id, area_name FROM camera"))
                .containsEntry("camera_name", "后门").containsEntry("area_id", west).containsEntry("area_name", "西区");
        camera("猪舍", "10.0.0.2", west, brandId, 2);
        // This camera is moved to farm 2 so that its name can be taken by the update below.
        jdbc.update("UPDATE camera SET farm_id = 2 WHERE id = ?", camera("料塔", "10.0.0.3", west, brandId, 3));
        // Taking the name of another farm-1 camera is refused and the stored name stays. Taking
        // the farm-2 camera's name answers 10000.
        assertThat(post("/camera/update", "{\"id\":" + cameraId + ",\"cameraName\":\"猪舍\"}").get("code").asInt()).isEqualTo(10001);
        assertThat(jdbc.queryForObject("SELECT camera_name FROM camera WHERE id = ?", String.class, cameraId)).isEqualTo("后门");
        assertThat(post("/camera/update", "{\"id\":" + cameraId + ",\"cameraName\":\"料塔\"}").get("code").asInt()).isEqualTo(10000);
    }

    @Test
    void removeDeletesTheGivenCameras() throws Exception {
        int areaId = area("一区", "1.2.3.4:9080");
        int brandId = brand("海康", 0);
        int first = camera("c1", "10.0.0.1", areaId, brandId, 1);
        int second = camera("c2", "10.0.0.2", areaId, brandId, 1);
        int kept = camera("c3", "10.0.0.3", areaId, brandId, 1);

        get("/camera/remove?ids=" + first + "," + second);

        // Ids are passed comma-separated; only the unlisted camera remains.
        assertThat(jdbc.queryForList("SELECT id FROM camera", Integer.class)).containsExactly(kept);
    }

    @Test
    void updateStatusTogglesEnabled() throws Exception {
        int cameraId = camera("c1", "10.0.0.1", area("一区", "1.2.3.4:9080"), brand("海康", 0), 1);

        // Each call flips run_status; the first turns it off, and the reply message reports the
        // new state.
        assertThat(get("/camera/updateStatus?id=" + cameraId).get("message").asText()).isEqualTo("已停用");
        assertThat(jdbc.queryForObject("SELECT run_status FROM camera", Boolean.class)).isFalse();
        assertThat(get("/camera/updateStatus?id=" + cameraId).get("message").asText()).isEqualTo("已启用");
        assertThat(jdbc.queryForObject("SELECT run_status FROM camera", Boolean.class)).isTrue();
    }

    @Test
    void getByAreaIdListsOnlyThatAreasCameras() throws Exception {
        int brandId = brand("海康", 0);
        int east = area("东区", "1.2.3.4:9080");
        camera("c1", "10.0.0.1", east, brandId, 1);
        camera("c2", "10.0.0.2", area("西区", "1.2.3.4:9080"), brandId, 1);

        // The camera in the other area must not appear.
        assertThat(names(get("/camera/getByAreaId?areaId=" + east).get("data"))).containsExactly("c1");
    }
}
