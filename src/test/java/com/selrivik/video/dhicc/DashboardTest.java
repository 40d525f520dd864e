/*
 * Checks the dashboard endpoints against seeded warnings, ICC alarms, swings, captures and AI-box
 * passes. The tests cover day buckets for the last seven days with the oldest first, two-hour
 * buckets ending at the current hour, and today's counts. The seeded times are relative to today
 * (midnight) and hour (now truncated to the hour), so each expected count can be read off those
 * offsets. Farm 2 must get the "no device" message with null data from every endpoint listed.
 */
package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class DashboardTest extends IccTest {

    /**
     * Reads each bucket's "value" as an int, keeping the array order so that tests can assert
     * bucket positions.
     */
    private static List<Integer> values(JsonNode buckets) {
        List<Integer> values = new ArrayList<>();
        buckets.forEach(bucket -> values.add(bucket.get("value").asInt()));
        return values;
    }

    @Test
    void alarmCountsOfTheLastSevenDaysIncludeTheWarningRows() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        // Of the three warning rows, only the ones 1 and 6 days back fall in the last seven days,
        // which gives the first entry its 2. The 8-day-old alarm is likewise left out of the
        // second entry's 1.
        jdbc.update("INSERT INTO base_warning_info (farm_id, warning_time) VALUES (1, ?), (1, ?), (1, ?)",
                now.minusDays(1), now.minusDays(6), now.minusDays(8));
        icc("alarms", list(alarm(1, SIZHU, now.minusDays(2)), alarm(2, SIZHU, now.minusDays(8)), alarm(3, DOOR, now.minusDays(1))));

        JsonNode counts = get("/screen/alarmCount/CountByDay?farmId=1").get("data");

        // Comparing the whole string pins the order of the entries and also that the second value
        // is the string "1" while the others are numbers.
        assertThat(counts.toString()).isEqualTo("[{\"name\":\"环控报警\",\"value\":2},{\"name\":\"死鸡运输\",\"value\":\"1\"},"
                + "{\"name\":\"车辆进出\",\"value\":0},{\"name\":\"人员违规\",\"value\":0}]");
    }

    @Test
    void carRecordCountsSevenDaysOldestFirst() throws Exception {
        // The buckets run from six days ago (index 0) to today (index 6). Swing 1 is in today's
        // bucket, and swing 4 is not, since its openType is 42. Swing 2 is at index 4. Swing 3 is
        // at index 0 even though its openResult is 0. Swing 5, seven days back, is before the
        // window.
        icc("swings", list(swing(1, 1, 61, today.plusSeconds(1)), swing(2, 1, 61, today.minusDays(2).plusHours(12)),
                swing(3, 0, 61, today.minusDays(6).plusSeconds(1)), swing(4, 1, 42, today.plusSeconds(2)),
                swing(5, 1, 61, today.minusDays(7).plusHours(12))));

        JsonNode days = get("/screen/car/count_car_record?farmId=1").get("data");

        assertThat(values(days)).containsExactly(1, 0, 0, 0, 1, 0, 1);
        // The label is month/day with no zero padding, for example "3/5".
        assertThat(days.get(6).get("time").asText()).isEqualTo(today.getMonthValue() + "/" + today.getDayOfMonth());
    }

    @Test
    void indexDataCountsTodayAndTheLastSevenDays() throws Exception {
        icc("swings", list(swing(1, 1, 61, today.plusSeconds(1)), swing(2, 0, 61, today.plusSeconds(2)),
                        swing(3, 0, 42, today.plusSeconds(3)), swing(4, 1, 61, today.minusSeconds(1))),
                "captures", list(capture(1, "9", today.plusSeconds(1)), capture(2, "8", today.plusSeconds(2)),
                        capture(3, "8", today.plusSeconds(3)), capture(4, "8", today.minusSeconds(1))),
                "alarms", list(alarm(1, SIZHU, today.plusSeconds(1)), alarm(2, SIZHU, today.minusDays(3)),
                        alarm(3, XIXIAO, today.plusSeconds(1)), alarm(4, MAIZHU, today.minusDays(2)),
                        alarm(5, DOOR, today.plusSeconds(1)), alarm(6, WEIQIANG, today.plusSeconds(2)),
                        alarm(7, DOOR, today.minusDays(8))));

        // Car counts cover today only. The two direction "8" captures give carPassIn 2, and the
        // one direction "9" capture gives carPassOut 1. Capture 4, one second before midnight, is
        // left out. Alarms: SIZHU gives today 1 and seven days 2. XIXIAO plus MAIZHU give today 1
        // and seven days 2. DOOR plus WEIQIANG give 2 for today and 2 for the gate's seven days,
        // because alarm 7 (8 days back) is outside.
        JsonNode data = get("/screen/index/dataList?farmId=1").get("data");

        assertThat(data.toString()).isEqualTo("{\"tadayXiXiao\":\"1\",\"SevenDayXIxiao\":\"2\",\"carPassOut\":\"1\","
                + "\"SevenDaySiZhu\":\"2\",\"personPassSuccess\":\"2\",\"carPassIn\":\"2\",\"tadaySiZhu\":\"1\","
                + "\"personPassFail\":\"2\",\"SevenDayGate\":\"2\",\"tadayGate\":\"2\"}");
    }

    @Test
    void personRecordsCountSevenTwoHourBucketsAndTodaysSuccessesAndFailures() throws Exception {
        // Seven buckets step two hours from hour-12h to hour, and each covers two hours from its
        // label. The swing at hour+30min is at index 6 and the one at hour-11h is at index 0. Only
        // one of the two swings at hour-1h is counted at index 5, since they differ in openResult
        // and openType. The swing at hour-13h is before the first bucket.
        icc("swings", list(swing(1, 1, 61, hour.plusMinutes(30)), swing(2, 0, 61, hour.minusHours(1)),
                swing(3, 1, 61, hour.minusHours(11)), swing(4, 1, 42, hour.minusHours(1)),
                swing(5, 1, 61, hour.minusHours(13)), swing(6, 0, 42, today.plusSeconds(1))));

        JsonNode hours = get("/screen/person/count_person_record?farmId=1").get("data");
        assertThat(values(hours)).containsExactly(1, 0, 0, 0, 0, 1, 1);
        assertThat(hours.get(6).get("time").asText()).isEqualTo(hour.format(DateTimeFormatter.ofPattern("HH:mm")));

        // Calling icc again replaces every swing record, so none from the first half of the test
        // are left.
        icc("swings", list(swing(1, 1, 61, today.plusSeconds(1)), swing(2, 0, 61, today.plusSeconds(2)),
                swing(3, 0, 42, today.plusSeconds(3)), swing(4, 0, 61, today.minusSeconds(1))));
        JsonNode today = get("/screen/person/count_person_record_fail_success?farmId=1").get("data");
        assertThat(today.get("value1").asInt()).isEqualTo(2);
        assertThat(today.get("value2").asInt()).isEqualTo(2);
    }

    @Test
    void siZhuCountsTheLastSevenDaysAndTheLastDay() throws Exception {
        // value1 counts SIZHU alarms in the last seven days (alarms 1 and 2) and value2 those in
        // the last day (alarm 1). The 8-day-old alarm and the DOOR alarm add nothing.
        icc("alarms", list(alarm(1, SIZHU, hour.minusHours(1)), alarm(2, SIZHU, hour.minusDays(3)),
                alarm(3, SIZHU, hour.minusDays(8)), alarm(4, DOOR, hour.minusHours(2))));

        JsonNode counts = get("/screen/sizhu/count_sizhu_record?farmId=1").get("data");

        assertThat(counts.get("value1").asInt()).isEqualTo(2);
        assertThat(counts.get("value2").asInt()).isEqualTo(1);
    }

    @Test
    void siZhuLatestTimeAndListAreTodaysOnly() throws Exception {
        icc("alarms", list(alarm(1, SIZHU, today.minusSeconds(1))));
        // With the only alarm one second before midnight, value3 is null and the list is empty, so
        // both look at today only.
        assertThat(get("/screen/sizhu/count_sizhu_record?farmId=1").get("data").get("value3").isNull()).isTrue();
        // The "data" field itself holds a response whose "result" is JSON text, so it is unwrapped
        // before "data.pageData" is read.
        assertThat(result(get("/screen/sizhu/SiZhuList?farmId=1").get("data")).get("data").get("pageData")).isEmpty();

        icc("alarms", list(alarm(1, SIZHU, today.minusSeconds(1)), alarm(2, SIZHU, today.plusSeconds(1)),
                alarm(3, SIZHU, today.plusSeconds(2)), alarm(4, DOOR, today.plusSeconds(3))));
        // value3 is the time of the latest SIZHU alarm today, formatted like at(). Alarm 3 wins,
        // and the DOOR alarm at +3s is ignored.
        assertThat(get("/screen/sizhu/count_sizhu_record?farmId=1").get("data").get("value3").asText())
                .isEqualTo(at(today.plusSeconds(2)));
        JsonNode list = result(get("/screen/sizhu/SiZhuList?farmId=1").get("data")).get("data");
        assertThat(list.get("totalRows").asInt()).isEqualTo(2);
    }

    @Test
    void aiFaceCountsSevenTwoHourBucketsOfCameraFive() throws Exception {
        // With the buckets running from hour-12h in two-hour steps, hour+30min is at index 6 and
        // hour-1h at index 5. hour-5h and hour-5h+10min both fall at index 3, from hour-6h.
        // hour-11h is at index 0, and hour-13h is before it. The camera 6 pass that aiBox always
        // adds shows in no bucket.
        aiBox(hour.plusMinutes(30), hour.minusHours(1), hour.minusHours(5), hour.minusHours(5).plusMinutes(10),
                hour.minusHours(11), hour.minusHours(13));

        JsonNode answer = get("/AiFaceCount/groups?farmId=1");

        assertThat(values(answer.get("data"))).containsExactly(1, 0, 0, 2, 0, 1, 1);
        assertThat(answer.get("data").get(0).get("time").asText())
                .isEqualTo(hour.minusHours(12).format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    @Test
    void otherFarmsHaveNoDevice() throws Exception {
        for (String url : new String[]{"/screen/alarmCount/CountByDay", "/screen/car/count_car_record",
                "/screen/index/dataList", "/screen/person/count_person_record",
                "/screen/person/count_person_record_fail_success", "/screen/sizhu/count_sizhu_record",
                "/screen/sizhu/SiZhuList", "/AiFaceCount/groups"}) {
            JsonNode answer = get(url + "?farmId=2");
            assertThat(answer.get("msg").asText()).as(url).isEqualTo("当前牧场无设备");
            assertThat(answer.get("data").isNull()).isTrue();
        }
    }
}
