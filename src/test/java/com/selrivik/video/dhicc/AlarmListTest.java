/*
 * Tests the alarm list endpoints against items fed in through icc. Each list is checked to keep
 * farm 1's items dated after today unless a window is given, to pick items by channel or sort, and
 * to answer other farms with a no-device or no-data message. Each test calls the controllers
 * through MockMvc and reads the top-level total and the pageData nested under the result of data.
 */
package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrivik.video.dhicc.service.IClientAllEventService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.assertj.core.api.Assertions.assertThat;

class AlarmListTest extends IccTest {

    /**
     * Shared request prefix without its closing brace. Each caller appends either "}" or more
     * fields that end in "}". Page 1 of size 10 keeps every expected row on one page.
     */
    private static final String PAGE = "{\"farmId\":1,\"pageNum\":1,\"pageSize\":10";

    @Autowired
    private IClientAllEventService events;

    /**
     * Sends empty date strings, so the endpoint uses its default window; the tests expect that
     * window to leave out items before today.
     */
    private JsonNode bySort(int sort) throws Exception {
        return get("/client/event/listEventBySort?farmId=1&sort=" + sort
                + "&alarmStartDateString=&alarmEndDateString=&pageNum=1&pageSize=10");
    }

    @Test
    void listAllEventGivesTodaysAlarmsOfItsChannelWithTheirTotal() throws Exception {
        // Only alarm 1 is expected: alarm 2 lies one second before today, and alarm 3 is on DOOR
        // rather than ALL.
        icc("alarms", list(alarm(1, ALL, today.plusSeconds(1)), alarm(2, ALL, today.minusSeconds(1)),
                alarm(3, DOOR, today.plusSeconds(2))));

        JsonNode answer = post("/client/event/ListAllEvent", PAGE + "}");

        // The top-level total and the rows under data's result are both checked, so the count and
        // the page must agree.
        assertThat(answer.get("total").asInt()).isEqualTo(1);
        JsonNode alarms = result(answer.get("data")).get("data").get("pageData");
        assertThat(alarms).hasSize(1);
        assertThat(alarms.get(0).get("id").asInt()).isEqualTo(1);
    }

    @Test
    void listEventBySortCountsTheChannelsOfEachCategory() throws Exception {
        // Seven alarms fall after today, one per channel, plus DOOR alarm 8 one second before
        // today. Swing 4 and capture 1 are the other items dated before today.
        icc("alarms", list(alarm(1, DOOR, today.plusSeconds(1)), alarm(2, WEIQIANG, today.plusSeconds(2)),
                        alarm(3, XIXIAO, today.plusSeconds(3)), alarm(4, MAIZHU, today.plusSeconds(4)),
                        alarm(5, SIZHU, today.plusSeconds(5)), alarm(6, XUNZHENG, today.plusSeconds(6)),
                        alarm(7, OTHER, today.plusSeconds(7)), alarm(8, DOOR, today.minusSeconds(1))),
                "swings", list(swing(1, 0, 61, today.plusSeconds(1)), swing(2, 0, 42, today.plusSeconds(2)),
                        swing(3, 1, 61, today.plusSeconds(3)), swing(4, 0, 61, today.minusSeconds(1))),
                "captures", list(capture(1, "8", today.minusDays(3)), capture(2, "9", today.plusSeconds(1))));

        // The totals for sorts 1 to 5 add up to 7, the number of alarms after today, so alarm 8 is
        // expected in none of them.
        int[] expected = {2, 2, 1, 1, 1};
        for (int sort = 1; sort <= 5; sort++) {
            JsonNode answer = bySort(sort);
            assertThat(answer.get("total").asInt()).as("sort %d", sort).isEqualTo(expected[sort - 1]);
            assertThat(result(answer.get("data")).get("data").get("pageData")).hasSize(expected[sort - 1]);
            assertThat(answer.get("isVideo").asBoolean()).isTrue();
        }
        // Sort 6 expects a total of 2 and a false isVideo flag with the default window.
        JsonNode failures = bySort(6);
        assertThat(failures.get("total").asInt()).isEqualTo(2);
        assertThat(failures.get("isVideo").asBoolean()).isFalse();
        assertThat(result(failures.get("data")).get("data").get("pageData")).hasSize(2);
        // The window runs from one day before today to today. Only id 4 is expected, and of the
        // inputs with that id only swing 4 lies in this window; alarm 4 falls after today.
        JsonNode yesterdays = get("/client/event/listEventBySort?farmId=1&sort=6&alarmStartDateString=" + at(today.minusDays(1))
                + "&alarmEndDateString=" + at(today) + "&pageNum=1&pageSize=10");
        assertThat(yesterdays.get("total").asInt()).isEqualTo(1);
        assertThat(result(yesterdays.get("data")).get("data").get("pageData").get(0).get("id").asInt()).isEqualTo(4);
        // Sort 9 expects a total of 2 and no video flag, with the same empty window as the other
        // sorts.
        JsonNode carGate = bySort(9);
        assertThat(carGate.get("total").asInt()).isEqualTo(2);
        assertThat(carGate.get("isVideo").asBoolean()).isFalse();
    }

    @Test
    void eachAlarmListDefaultsToTodayAndTakesTheGivenWindow() throws Exception {
        // Each pair holds a list endpoint and the channel its alarms use.
        String[][] lists = {{"/door/ListDoorEvent", DOOR}, {"/event/maiZhuEvent", MAIZHU},
                {"/event/weiQiang", WEIQIANG}, {"/event/xunZhengEvent", XUNZHENG}};
        // The window runs from one hour before to one hour after today, so alarms 1 and 2 fall
        // inside and alarm 3, two hours before, does not.
        String window = ",\"alarmStartDateString\":\"" + at(today.minusHours(1)) + "\",\"alarmEndDateString\":\""
                + at(today.plusHours(1)) + "\"}";
        for (String[] list : lists) {
            // The three alarms sit one second after, one second before and two hours before today,
            // all on the list's channel.
            icc("alarms", list(alarm(1, list[1], today.plusSeconds(1)), alarm(2, list[1], today.minusSeconds(1)),
                    alarm(3, list[1], today.minusHours(2))));

            // Without dates, only alarm 1, the one after today, is expected.
            JsonNode todays = post(list[0], PAGE + "}");
            assertThat(todays.get("total").asInt()).as(list[0]).isEqualTo(1);
            assertThat(result(todays.get("data")).get("data").get("pageData").get(0).get("id").asInt()).isEqualTo(1);
            assertThat(post(list[0], PAGE + window).get("total").asInt()).as(list[0]).isEqualTo(2);
        }
    }

    @Test
    void xixiaoRecordsPassTheCallersConditionsThrough() throws Exception {
        icc("alarms", list(alarm(1, XIXIAO, today.plusSeconds(1)), alarm(2, MAIZHU, today.plusSeconds(2)),
                alarm(3, XIXIAO, today.minusDays(2))));
        // The window runs from today to one day later, and the node list holds only XIXIAO. Alarm
        // 2 fails on channel and alarm 3 on date, which leaves alarm 1.
        String query = PAGE + ",\"nodeCodeList\":[\"" + XIXIAO + "\"],\"alarmStartDateString\":\"" + at(today)
                + "\",\"alarmEndDateString\":\"" + at(today.plusDays(1)) + "\"}";

        JsonNode alarms = result(post("/accident/accident_record_xixiao", query)).get("data");
        assertThat(alarms.get("totalRows").asInt()).isEqualTo(1);
        assertThat(alarms.get("pageData").get(0).get("id").asInt()).isEqualTo(1);
        // The replace turns the node list into [XIXIAO, MAIZHU] because the query holds "], only
        // once. The count then takes in alarms 1 and 2, for a value of 2.
        JsonNode count = result(post("/accident/accident_record_xixiao_totalpage", query.replace("\"],", "\",\"" + MAIZHU + "\"],")));
        assertThat(count.get("data").get("value").asInt()).isEqualTo(2);
    }

    @Test
    void otherFarmsHaveNoDevice() throws Exception {
        String farm2 = "{\"farmId\":2,\"pageNum\":1,\"pageSize\":10}";
        for (String list : new String[]{"/client/event/ListAllEvent", "/door/ListDoorEvent", "/event/maiZhuEvent",
                "/event/weiQiang", "/event/xunZhengEvent"}) {
            JsonNode answer = post(list, farm2);
            // Each list answers farm 2 with the no-device message and a null data field.
            assertThat(answer.get("msg").asText()).as(list).isEqualTo("当前牧场无设备");
            assertThat(answer.get("data").isNull()).isTrue();
        }
        assertThat(get("/client/event/listEventBySort?farmId=2&sort=1&alarmStartDateString=&alarmEndDateString="
                + "&pageNum=1&pageSize=10").get("msg").asText()).isEqualTo("当前牧场无数据。");
        // Sorts 6 and 9 are called on the service directly with a blank mock request, and the
        // no-data message is expected under msg.
        for (int sort : new int[]{6, 9}) {
            assertThat(events.getEventBySort(2, sort, "", "", 1, 10, new MockHttpServletRequest()).get("msg")).isEqualTo("当前牧场无数据。");
        }
        JsonNode count = post("/accident/accident_record_xixiao_totalpage", farm2);
        // The xixiao count answers farm 2 with a null result and success false rather than a
        // message.
        assertThat(count.get("result").isNull()).isTrue();
        assertThat(count.get("success").asBoolean()).isFalse();
    }
}
