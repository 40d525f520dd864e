/*
 * Base for database-backed tests. The application starts with its datasource pointed at a test
 * schema that is created if absent, and each listed table is truncated before every test. Helpers
 * send requests through MockMvc and parse the replies as JSON trees. The brand, area and camera
 * helpers add farm 1 rows through their add endpoints and then read the new id back by name, so
 * later calls can link a camera to them.
 */
package com.selrivik.video;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Runs the whole application against its own MariaDB database, emptied before each test.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/selrivik_video_test"
        + "?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
public abstract class DbTest {

    /**
     * These tables are truncated before each test. A table the tests write to but that is left off
     * this list would keep rows between tests, and a name absent from the schema makes TRUNCATE
     * fail.
     */
    private static final String[] TABLES = {"camera", "camera_area", "camera_brand", "base_specific_video",
            "base_screen_camera_account", "base_room", "base_face", "sys_telecom", "sys_telecom_event",
            "base_telecom_room", "sys_threshold", "icc_channel", "base_warning_info"};

    /** Keeps the timers from firing during a test; the timer tests call them the way the scheduler does. */
    @MockBean
    private TaskScheduler taskScheduler;
    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    /**
     * Plain ObjectMapper, used only to parse response bodies into trees.
     */
    protected final ObjectMapper json = new ObjectMapper();

    @BeforeEach
    void emptyTables() {
        // TRUNCATE also resets the auto-increment counters in MySQL and MariaDB, so ids start
        // again at 1 in each test.
        for (String table : TABLES) {
            jdbc.execute("TRUNCATE TABLE " + table);
        }
    }

    protected JsonNode call(RequestBuilder request) throws Exception {
        // The body is decoded as UTF-8 so Chinese messages compare correctly; a reply that is not
        // JSON makes readTree throw.
        return json.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JsonNode get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }

    protected JsonNode post(String url, String body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** A brand of farm 1 added through its controller; returns its id. */
    protected int brand(String name, int streamType) throws Exception {
        // The JSON is built by concatenation, so the name must not contain quotes or backslashes.
        // The reply is not checked here.
        post("/cameraBrand/add", "{\"brandName\":\"" + name + "\",\"farmId\":1,\"streamType\":" + streamType
                + ",\"mainStream\":\"/main\",\"assistStream\":\"/assist\"}");
        // The id is found by brand name, so names must be unique within the table.
        return id("camera_brand", "brand_name", name);
    }

    /** An area of farm 1 added through its controller; returns its id. */
    protected int area(String name, String publicUrl) throws Exception {
        post("/cameraArea/add", "{\"areaName\":\"" + name + "\",\"farmId\":1,\"publicUrl\":\"" + publicUrl + "\"}");
        return id("camera_area", "area_name", name);
    }

    /** A camera of farm 1 added through its controller; returns its id. */
    protected int camera(String name, String ip, int areaId, int brandId, int sort) throws Exception {
        // Account and password are fixed; areaId and brandId usually come from area and brand.
        post("/camera/add", "{\"cameraName\":\"" + name + "\",\"farmId\":1,\"cameraIp\":\"" + ip
                + "\",\"account\":\"admin\",\"password\":\"pw\",\"areaId\":" + areaId + ",\"brandId\":" + brandId
                + ",\"sort\":" + sort + "}");
        return id("camera", "camera_name", name);
    }

    /**
     * queryForObject throws when no row or several rows match, so a failed add shows up here at
     * once. Table and column are pasted into the SQL, so only fixed names belong here.
     */
    protected int id(String table, String nameColumn, String name) {
        return jdbc.queryForObject("SELECT id FROM " + table + " WHERE " + nameColumn + " = ?", Integer.class, name);
    }
}
