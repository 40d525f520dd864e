/*
 * Covers the device-report endpoint, the timer's hourly updateBox and checkOk runs, and the event
 * listing endpoints. Readings are posted as device reports with TEMP in tenths, and events are
 * inserted straight into sys_telecom_event. The timer methods are private and are called by
 * reflection, so the tests control exactly when they run. Times are built from now, cut to whole
 * seconds, and formatted with FORMAT for query strings and service calls.
 */
package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.DbTest;
import com.selrivik.video.dhicc.service.IBaseWarningInfoService;
import com.selrivik.video.dhicc.timmer.SysTelecomEventTimer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

class TelecomTest extends DbTest {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private SysTelecomEventTimer timer;
    @Autowired
    private IBaseWarningInfoService warningInfoService;
    @Autowired
    private ScheduledTaskHolder scheduledTasks;

    /**
     * Cut to whole seconds, so times stored and read back compare equal to values derived from
     * now.
     */
    private final LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);

    private void report(String deviceId, LocalDateTime time, int temp) throws Exception {
        // The timestamp is sent as epoch milliseconds in the system time zone. TEMP is in tenths
        // of a degree, so 300 is read back as 30.0.
        long millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        post("/device/deviceResponse", "{\"deviceId\":\"" + deviceId + "\",\"timestamp\":" + millis
                + ",\"payload\":{\"RSSI\":-70,\"STC\":1,\"HUMI\":60,\"TEMP\":" + temp + "}}");
    }

    private void event(String deviceId, LocalDateTime time) {
        // The remark is left unset. checkOk and the listing tests rely on that.
        jdbc.update("INSERT INTO sys_telecom_event (device_id, event_time, farm_id) VALUES (?, ?, 1)", deviceId, time);
    }

    private List<String> remarks() {
        // Ordered by device id, so E1's remark comes before E2's.
        return jdbc.queryForList("SELECT remark FROM sys_telecom_event ORDER BY device_id", String.class);
    }

    @Test
    void aReportIsStoredScaledAndListedForItsDevice() throws Exception {
        String answer = mvc.perform(MockMvcRequestBuilders.post("/device/deviceResponse").contentType("application/json")
                .content("{\"deviceId\":\"E1\",\"timestamp\":1700000000000,\"payload\":{\"RSSI\":-70,\"STC\":1,\"HUMI\":60,\"TEMP\":253}}"))
                .andReturn().getResponse().getContentAsString();
        report("E2", now, 300);

        // The report endpoint answers with the literal text "200". Listing E1 returns only E1's
        // reading, with 253 scaled to "25.3".
        assertThat(answer).isEqualTo("200");
        JsonNode readings = post("/device/listByRoom", "{\"deviceId\":\"E1\"}").get("data");
        assertThat(readings).hasSize(1);
        assertThat(readings.get(0).get("temp").asText()).isEqualTo("25.3");
        assertThat(readings.get(0).get("humi").asInt()).isEqualTo(60);
        assertThat(readings.get(0).get("farmId").asInt()).isEqualTo(1);
    }

    @Test
    void updateBoxMakesOneEventForAHotReadingAndNoneNearIt() throws Exception {
        // E1 reads 51.2 at -3h, 52.0 five minutes later and 50.0 at -1h, and E2 reads 30.0. Only
        // the 51.2 reading becomes an event, with its own time.
        report("E1", now.minusHours(3), 512);
        report("E1", now.minusHours(3).plusMinutes(5), 520);
        report("E1", now.minusHours(1), 500);
        report("E2", now.minusHours(2), 300);

        ReflectionTestUtils.invokeMethod(timer, "updateBox");
        // The second run must add no further event for the same readings.
        ReflectionTestUtils.invokeMethod(timer, "updateBox");

        assertThat(jdbc.queryForList("SELECT remark FROM sys_telecom_event", String.class)).containsExactly("51.2");
        assertThat(jdbc.queryForObject("SELECT event_time FROM sys_telecom_event", LocalDateTime.class))
                .isEqualTo(now.minusHours(3));
    }

    @Test
    void bothTimerMethodsAreScheduledHourly() {
        List<String> scheduled = new ArrayList<>();
        for (ScheduledTask task : scheduledTasks.getScheduledTasks()) {
            // "0 0 * * * ?" fires at second 0 of minute 0 every hour. trim() allows spaces around
            // the expression.
            if (task.getTask() instanceof CronTask && ((CronTask) task.getTask()).getExpression().trim().equals("0 0 * * * ?")) {
                scheduled.add(((ScheduledMethodRunnable) task.getTask().getRunnable()).getMethod().getName());
            }
        }
        assertThat(scheduled).containsExactlyInAnyOrder("checkOk", "updateBox");
    }

    @Test
    void checkOkMarksAnEventOneWhenEnoughReadingsAfterItPassTheThreshold() throws Exception {
        jdbc.update("INSERT INTO sys_threshold (farm_id, bencon_value) VALUES (1, '40')");
        LocalDateTime start = now.minusHours(2);
        event("E1", start);
        event("E2", start);
        // E1 reads 45.0 every five minutes from 5 to 45. E2 matches it up to minute 40, reads 40.0
        // at 45, which is not above the threshold of 40, and reads 45.0 again only at 65, outside
        // the hour.
        for (int minute = 5; minute <= 45; minute += 5) {
            report("E1", start.plusMinutes(minute), 450);
            report("E2", start.plusMinutes(minute), minute <= 40 ? 450 : 400);
        }
        report("E2", start.plusMinutes(65), 450);

        ReflectionTestUtils.invokeMethod(timer, "checkOk");

        // E1: nine readings above 40, 45 minutes > 40; E2: eight within the hour, 40 minutes
        assertThat(remarks()).containsExactly("1", "0");
    }

    @Test
    void listEventPagesTheFarmsEventsWithTheirRoom() throws Exception {
        jdbc.update("INSERT INTO base_telecom_room (device_id, device_name, device_room, farm_id) VALUES "
                + "('E1', '电眼1', '1号舍', 1), ('E2', '电眼2', '2号舍', 1)");
        event("E1", now.minusHours(3));
        event("E2", now.minusHours(2));
        event("E1", now.minusHours(1));
        // The 3-day-old event is outside the one-day range and E3 is inside it, so farm 1 has 4
        // events. The page of 2 holds the newest two, E1 at -1h and then E2 at -2h.
        event("E1", now.minusDays(3));
        event("E3", now.minusHours(4));
        // The stored remark '1' comes back as the record's chekOk.
        jdbc.update("UPDATE sys_telecom_event SET remark = '1' WHERE device_id = 'E2'");
        String range = "&startTimeString=" + now.minusDays(1).format(FORMAT) + "&endTimeString=" + now.format(FORMAT);

        JsonNode page = get("/telecom/listevent?farmId=1&current=1&size=2" + range).get("data");

        assertThat(page.get("total").asInt()).isEqualTo(4);
        JsonNode newest = page.get("records").get(0);
        JsonNode second = page.get("records").get(1);
        assertThat(newest.get("location").asText()).isEqualTo("1号舍");
        assertThat(second.get("location").asText()).isEqualTo("2号舍");
        assertThat(second.get("chekOk").asText()).isEqualTo("1");
        assertThat(get("/telecom/listevent?farmId=1&current=1&size=10&deviceId=E2" + range).get("data").get("total").asInt())
                .isEqualTo(1);
        // E3 has no base_telecom_room row, so its location is null.
        JsonNode roomless = get("/telecom/listevent?farmId=1&current=1&size=10&deviceId=E3" + range).get("data").get("records");
        assertThat(roomless.get(0).get("location").isNull()).isTrue();
    }

    @Test
    void listEventDetailGivesReadingsFromAnHourBeforeToNinetyMinutesAfter() throws Exception {
        LocalDateTime event = now.minusHours(5);
        // Each reading's TEMP is 300 plus its minute offset. The readings at -60, 0 and 90 give
        // 24.0, 30.0 and 39.0, while those at -61 and 91 fall outside. Both ends of the window are
        // therefore inclusive.
        for (int minute : new int[]{-61, -60, 0, 90, 91}) {
            report("E1", event.plusMinutes(minute), 300 + minute);
        }
        report("E2", event, 400);

        JsonNode detail = get("/telecom/listeventdetail?farmId=1&deviceId=E1&eventTimeString=" + event.format(FORMAT)).get("data");

        assertThat(detail.get("timeList")).hasSize(3);
        assertThat(detail.get("timeList").get(0).asText()).isEqualTo(event.minusMinutes(60).format(FORMAT));
        assertThat(detail.get("tempList").toString()).isEqualTo("[\"24.0\",\"30.0\",\"39.0\"]");
    }

    @Test
    void listEventByHoureCountsSevenDaysOldestFirst() throws Exception {
        LocalDate today = LocalDate.now();
        // The buckets run from six days ago to today. Today's two events give the last value 2,
        // the one two days back lands at index 4, the one six days back at index 0, and the
        // seven-day-old event is left out.
        event("E1", today.atTime(12, 0));
        event("E1", today.atTime(13, 0));
        event("E1", today.minusDays(2).atTime(12, 0));
        event("E1", today.minusDays(6).atTime(12, 0));
        event("E1", today.minusDays(7).atTime(12, 0));

        JsonNode days = get("/telecom/listeventByHoure?farmId=1").get("data");

        assertThat(days).hasSize(7);
        assertThat(days.get(0).get("time").asText())
                .isEqualTo(today.minusDays(6).getMonthValue() + "/" + today.minusDays(6).getDayOfMonth());
        int[] counts = new int[7];
        for (int i = 0; i < 7; i++) {
            counts[i] = days.get(i).get("value").asInt();
        }
        assertThat(counts).containsExactly(1, 0, 0, 0, 1, 0, 2);
    }

    @Test
    void otherFarmsHaveNoDevices() throws Exception {
        JsonNode answer = get("/telecom/listeventByHoure?farmId=2");

        // These endpoints answer farm 2 with code 10000 and the text in "message", not in "msg".
        assertThat(answer.get("code").asInt()).isEqualTo(10000);
        assertThat(answer.get("message").asText()).isEqualTo("当前牧场无设备");
        assertThat(answer.get("data").isNull()).isTrue();
        assertThat(get("/telecom/listevent?farmId=2").get("code").asInt()).isEqualTo(10000);
        assertThat(get("/telecom/listeventdetail?farmId=2").get("code").asInt()).isEqualTo(10000);
    }

    @Test
    void sevenDayWarningTotalCountsOnlyWarningsInTheRange() {
        // Only the warnings 1 and 6 days back fall between now-7d and now. The ones 8 days back
        // and 1 day ahead do not, so the total is 2.
        jdbc.update("INSERT INTO base_warning_info (farm_id, warning_time) VALUES (1, ?), (1, ?), (1, ?), (1, ?)",
                now.minusDays(1), now.minusDays(6), now.minusDays(8), now.plusDays(1));

        assertThat(warningInfoService.getSevenDayWarningTotal(now.minusDays(7).format(FORMAT), now.format(FORMAT))).isEqualTo(2);
        assertThat(warningInfoService.getSevenDayWarningTotal(now.minusYears(1).format(FORMAT), now.minusYears(1).plusDays(1).format(FORMAT)))
                .isZero();
    }
}
