package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the tests that go through the ICC SDK to the ICC and AI-box stand-ins (stubs/up.sh starts
 * them); each test gives the stand-ins its own records.
 */
abstract class IccTest extends DbTest {

    /**
     * Alarm node codes passed as nodeCode. The dashboard endpoints count alarms per code, so a
     * test's expected counts depend on which constant each alarm uses.
     */
    static final String SIZHU = "1003491$1$0$0";
    static final String DOOR = "1003486$1$0$37";
    static final String XIXIAO = "1002871$1$0$0";
    static final String MAIZHU = "1002873$1$0$0";
    static final String XUNZHENG = "1003444$1$0$0";
    static final String ALL = "1003445$1$0$0";
    static final String WEIQIANG = "1003486$1$0$34";
    static final String OTHER = "1009999$1$0$0";

    /**
     * Alarm, swing and capture times are sent as text in this layout, and at() uses it too.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Midnight of the current day. hour is the current time cut down to the whole hour.
     */
    final LocalDateTime today = LocalDate.now().atStartOfDay();
    final LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);

    static String at(LocalDateTime time) {
        return time.format(FORMAT);
    }

    static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new HashMap<>();
        // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on
        // pairs[i + 1], a key that is not a String throws ClassCastException, and a repeated key
        // keeps the last value.
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    static Map<String, Object> alarm(int id, String nodeCode, LocalDateTime time) {
        // Every alarm gets alarmType 303 and an empty picture, so only the id, node code and time
        // differ between alarms.
        return record("id", id, "nodeCode", nodeCode, "alarmDate", at(time), "alarmType", 303, "alarmPicture", "");
    }

    static Map<String, Object> swing(int id, int openResult, int openType, LocalDateTime time) {
        return record("id", id, "personName", "p" + id, "personCode", "P" + id, "openResult", openResult,
                "openType", openType, "swingTime", at(time));
    }

    static Map<String, Object> capture(int id, String carDirect, LocalDateTime time) {
        // The car number is a prefix followed by the id, so id 1 gives "豫A10001".
        return record("id", id, "carNum", "豫A1000" + id, "carDirect", carDirect, "captureTime", at(time));
    }

    static List<Map<String, Object>> list(Map<String, Object>... records) {
        // Arrays.asList is fixed-size, so copying it into an ArrayList gives callers a list they
        // can grow.
        return new ArrayList<>(Arrays.asList(records));
    }

    /** Replaces the ICC stand-in's records, e.g. icc("alarms", list(...), "swings", list(...)). */
    void icc(Object... collections) throws Exception {
        // record(...) turns the name/list pairs into one map, so the body is JSON such as
        // {"alarms":[...],"swings":[...]}.
        put("http://127.0.0.1:18447/stub/records", record(collections));
    }

    /** Replaces the AI box's pass records of camera 5 with ones at the given times. */
    void aiBox(LocalDateTime... times) throws Exception {
        List<Map<String, Object>> passes = new ArrayList<>();
        for (LocalDateTime time : times) {
            // Each time is sent as minutes relative to now, negative in the past. For example, a
            // pass 90 minutes ago gives -90.0. Because now is read separately for each pass,
            // values differ by a few milliseconds from an exact count.
            passes.add(record("camera_id", 5, "time", ChronoUnit.MILLIS.between(LocalDateTime.now(), time) / 60000.0));
        }
        // A camera 6 pass one minute ago is always added, so every call also checks that passes
        // from other cameras are ignored.
        passes.add(record("camera_id", 6, "time", -1));
        put("http://127.0.0.1:18080/stub/records", record("passes", passes));
    }

    private void put(String url, Object body) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body is serialized beforehand and sent as a JSON string with an explicit content
        // type.
        new RestTemplate().put(url, new HttpEntity<>(json.writeValueAsString(body), headers));
    }

    /** The gateway's answer that a GeneralResponse carries as text in "result". */
    JsonNode result(JsonNode generalResponse) throws Exception {
        // The "result" text is parsed a second time into a tree.
        return json.readTree(generalResponse.get("result").asText());
    }
}
