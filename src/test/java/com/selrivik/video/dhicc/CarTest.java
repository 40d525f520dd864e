package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

class CarTest extends IccTest {

    private List<String> carNums(String url) throws Exception {
        List<String> carNums = new ArrayList<>();
        // Appends farm 1 and the first page of ten, using "&" if the URL already has a query and
        // "?" otherwise. For example, "/car/ShowUnSendCar?draw=1" becomes
        // "...?draw=1&farmId=1&pageNum=1&pageSize=10". The car numbers are then read from the
        // unwrapped "result" in page order.
        result(get(url + (url.contains("?") ? "&" : "?") + "farmId=1&pageNum=1&pageSize=10")).get("data").get("pageData")
                .forEach(car -> carNums.add(car.get("carNum").asText()));
        return carNums;
    }

    private JsonNode cars(String url, String carId) throws Exception {
        // The id is placed inside the JSON string unescaped, so it must contain no quote or
        // backslash.
        return result(post(url, "{\"farmId\":1,\"carIdList\":[\"" + carId + "\"]}"));
    }

    @Test
    void aCarIsAddedListedPutOnAndOffTheListsAndDeleted() throws Exception {
        icc("cars", list(record("id", "1", "carNum", "豫A00001")));

        JsonNode added = result(call(MockMvcRequestBuilders.get("/car/addCarBase").param("farmId", "1").param("carNum", "豫B12345")));
        String id = added.get("data").get("id").asText();
        assertThat(carNums("/car/geCarList")).containsExactly("豫A00001", "豫B12345");

        assertThat(cars("/car/addCarWhiteList", id).get("success").asBoolean()).isTrue();
        assertThat(carNums("/car/ShowCarWhiteList")).containsExactly("豫B12345");
        cars("/car/deleteFromCarWhiteList", id);
        assertThat(carNums("/car/ShowCarWhiteList")).isEmpty();

        cars("/car/addCarBlackList", id);
        assertThat(carNums("/car/ShowCarBlackList")).containsExactly("豫B12345");
        // While B12345 is on the black list, only the seeded A00001 is left in the unsent list.
        // Removing B12345 from the black list brings it back.
        assertThat(carNums("/car/ShowUnSendCar?draw=1")).containsExactly("豫A00001");
        cars("/car/deleteFromCarBlackList", id);
        assertThat(carNums("/car/ShowUnSendCar?draw=1")).containsExactly("豫A00001", "豫B12345");

        cars("/car/deleteFromCarBase", id);
        // The seeded car "1" has to be deleted from the base list as well before the car list can
        // come back empty.
        cars("/car/deleteFromBaseCarList", "1");
        assertThat(carNums("/car/geCarList")).isEmpty();
    }

    @Test
    void carRecordPassesTheCallersConditionsThrough() throws Exception {
        icc("captures", list(capture(1, "8", today.plusSeconds(1)), capture(2, "9", today.plusSeconds(2)),
                capture(3, "8", today.minusDays(1))));

        // Only captures 1 and 3 have direction "8", so the total is 2 even though capture 3 is
        // from yesterday. With a page size of 1, only id 1 comes back.
        JsonNode page = result(get("/car/get_car_record?farmId=1&carDirect=8&pageNum=1&pageSize=1")).get("data");

        assertThat(page.get("totalRows").asInt()).isEqualTo(2);
        assertThat(page.get("pageData").get(0).get("id").asInt()).isEqualTo(1);
    }

    @Test
    void otherFarmsHaveNoDevice() throws Exception {
        // For a farm without a device this endpoint writes an empty body instead of JSON.
        assertThat(mvc.perform(MockMvcRequestBuilders.get("/car/geCarList?farmId=2&pageNum=1&pageSize=10"))
                .andReturn().getResponse().getContentAsString()).isEmpty();
        assertThat(get("/car/get_car_record?farmId=2").get("result").isNull()).isTrue();
        assertThat(post("/car/get_person_detail", "{\"farmId\":2,\"id\":1}").get("result").isNull()).isTrue();
    }
}
