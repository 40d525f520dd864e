/*
 * Tests the screen endpoints. initCamera picks the camera chosen by the member identified by the
 * token header, falling back to the farm's first enabled camera when there is no token or no
 * choice. listScreenCamera fills six slots even from two cameras. screenCamera returns the camera
 * of the farm's first room.
 */
package com.selrivik.video.video;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

class ScreenCameraTest extends DbTest {

    /**
     * A null member sends no token. Otherwise the token is a JWT with the member's id in the id
     * claim, signed with HMAC256 using the JWT_SECRET environment variable, so the test needs that
     * variable set.
     */
    private JsonNode initCamera(Integer memberId) throws Exception {
        if (memberId == null) {
            return get("/camera/initCamera?farmId=1");
        }
        String token = JWT.create().withClaim("id", memberId).sign(Algorithm.HMAC256(System.getenv("JWT_SECRET")));
        return call(MockMvcRequestBuilders.get("/camera/initCamera?farmId=1").header("token", token));
    }

    @Test
    void initCameraGivesTheMembersChosenCameraElseTheFirstEnabledOne() throws Exception {
        int areaId = area("一区", "1.2.3.4:9080");
        int brandId = brand("海康", 0);
        int disabled = camera("c1", "10.0.0.1", areaId, brandId, 1);
        camera("c2", "10.0.0.2", areaId, brandId, 1);
        int chosen = camera("c3", "10.0.0.3", areaId, brandId, 1);
        get("/camera/updateStatus?id=" + disabled);
        // The updateStatus call just before this disabled c1, so the fallback skips it and picks
        // c2. Member 42 chose c3, while member 7 has no row and gets the fallback.
        jdbc.update("INSERT INTO base_screen_camera_account (farm_id, account_id, camera_id) VALUES (1, 42, ?)", chosen);

        assertThat(initCamera(42).get("data").get("cameraName").asText()).isEqualTo("c3");
        assertThat(initCamera(null).get("data").get("cameraName").asText()).isEqualTo("c2");
        assertThat(initCamera(7).get("data").get("cameraName").asText()).isEqualTo("c2");

        get("/camera/remove?ids=" + chosen);
        // Once the chosen camera is removed, member 42 gets null data rather than the fallback
        // camera.
        assertThat(initCamera(42).get("data").isNull()).isTrue();
        // With every camera disabled the fallback finds nothing, yet the call still succeeds with
        // null data.
        jdbc.update("UPDATE camera SET run_status = 0");
        assertThat(initCamera(null).get("success").asBoolean()).isTrue();
        assertThat(initCamera(null).get("data").isNull()).isTrue();
    }

    @Test
    void initCameraRefusesAChosenCameraThatIsDisabled() throws Exception {
        int chosen = camera("c1", "10.0.0.1", area("一区", "1.2.3.4:9080"), brand("海康", 0), 1);
        get("/camera/updateStatus?id=" + chosen);
        // A choice that points at a disabled camera fails the call with a message instead of
        // falling back.
        jdbc.update("INSERT INTO base_screen_camera_account (farm_id, account_id, camera_id) VALUES (1, 42, ?)", chosen);

        JsonNode result = initCamera(42);

        assertThat(result.get("success").asBoolean()).isFalse();
        assertThat(result.get("message").asText()).isEqualTo("该摄像头已经被禁用");
    }

    @Test
    void listScreenCameraGivesSixCamerasOfTheFarm() throws Exception {
        int areaId = area("一区", "1.2.3.4:9080");
        int brandId = brand("海康", 0);
        camera("c1", "10.0.0.1", areaId, brandId, 1);
        camera("c2", "10.0.0.2", areaId, brandId, 1);

        JsonNode cameras = get("/camera/listScreenCamera?farmId=1").get("data");

        // Two cameras still yield six entries, each one of them, so cameras repeat to fill the
        // list; a farm with no cameras gets an empty list.
        assertThat(cameras).hasSize(6);
        cameras.forEach(c -> assertThat(c.get("cameraName").asText()).isIn("c1", "c2"));
        assertThat(get("/camera/listScreenCamera?farmId=2").get("data")).isEmpty();
    }

    @Test
    void screenCameraGivesTheCameraOfTheFarmsFirstRoom() throws Exception {
        int cameraId = camera("c1", "10.0.0.1", area("一区", "1.2.3.4:9080"), brand("海康", 0), 1);
        // Rooms 5 and 6 both belong to farm 1; only a camera on room 5 is returned, so room 5
        // counts as the first room.
        jdbc.update("INSERT INTO base_room (id, farm_id) VALUES (5, 1), (6, 1)");
        jdbc.update("UPDATE camera SET room_id = 5 WHERE id = ?", cameraId);

        assertThat(get("/camera/screenCamera?farmId=1").get("data").get("cameraName").asText()).isEqualTo("c1");
        assertThat(get("/camera/screenCamera?farmId=2").get("data").isNull()).isTrue();
        // Moving the camera to room 6 leaves the first room without a camera, giving null.
        jdbc.update("UPDATE camera SET room_id = 6");
        assertThat(get("/camera/screenCamera?farmId=1").get("data").isNull()).isTrue();
    }
}
