package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

class PersonTest extends IccTest {

    /**
     * The bytes sent as the uploaded face. The test compares the served picture against this exact
     * array.
     */
    private static final byte[] FACE = {(byte) 0xFF, (byte) 0xD8, 4, 5, 6, 7, (byte) 0xFF, (byte) 0xD9};

    private JsonNode persons() throws Exception {
        // Reads the first page of ten for farm 1 and returns the unwrapped "data" holding
        // totalRows and pageData.
        return result(post("/person/ge_person_list", "{\"farmId\":1,\"pageNum\":1,\"pageSize\":10}")).get("data");
    }

    @Test
    void aPersonIsAddedPagedGivenAFaceAndDeleted() throws Exception {
        icc("persons", list(record("id", 7, "name", "张三", "departmentId", 1)));

        // The added person follows the seeded one, so it is read from index 1.
        post("/person/addPerson", "{\"name\":\"李四\",\"departmentId\":1}");
        JsonNode page = persons();
        assertThat(page.get("totalRows").asInt()).isEqualTo(2);
        int id = page.get("pageData").get(1).get("id").asInt();
        assertThat(page.get("pageData").get(1).get("name").asText()).isEqualTo("李四");

        // A face.jpg with one byte is placed in the working directory before uploading a file with
        // the same name. The check after the upload shows it keeps that byte. finally removes the
        // file even when the upload or the check fails.
        Path existing = Files.write(Paths.get("face.jpg"), new byte[]{1});
        String fileUrl;
        try {
            fileUrl = call(MockMvcRequestBuilders.multipart("/person/addPersonPicture")
                    .file(new MockMultipartFile("file", "face.jpg", "image/jpeg", FACE))).get("data").asText();
            assertThat(existing).hasBinaryContent(new byte[]{1});
        } finally {
            Files.deleteIfExists(existing);
        }
        // The returned fileUrl is used to fetch the picture back, and the bytes must match FACE
        // exactly.
        byte[] picture = mvc.perform(MockMvcRequestBuilders.get("/picture/get").param("fileUrl", fileUrl))
                .andReturn().getResponse().getContentAsByteArray();
        assertThat(picture).isEqualTo(FACE);
        // Both personId and fileUrl are put into the JSON unescaped, so fileUrl must contain no
        // quote.
        JsonNode set = result(post("/person/addPictureToPerson", "{\"personId\":" + id + ",\"path\":\"" + fileUrl + "\"}"));
        assertThat(set.get("success").asBoolean()).isTrue();
        assertThat(persons().get("pageData").get(1).get("facePath").asText()).isEqualTo(fileUrl);

        // Deleting by id list must leave only the seeded person.
        post("/person/deletePercon", "{\"ids\":[" + id + "]}");
        List<String> names = new ArrayList<>();
        persons().get("pageData").forEach(p -> names.add(p.get("name").asText()));
        assertThat(names).containsExactly("张三");
    }

    @Test
    void accessRecordsArePagedCountedAndFetchedOneById() throws Exception {
        icc("swings", list(swing(1, 0, 61, today.plusSeconds(1)), swing(2, 1, 61, today.plusSeconds(2)),
                swing(3, 0, 61, today.plusSeconds(3)), swing(4, 0, 61, today.minusSeconds(1)),
                swing(5, 1, 42, today.minusDays(1))));

        // Only swings 1 and 3 are failures (openResult 0) from today. Swing 4, one second before
        // midnight, is excluded, so the total is 2.
        JsonNode failures = post("/person/getPersonOpenDoorFail", "{\"farmId\":1,\"pageNum\":1,\"pageSize\":10}");
        assertThat(failures.get("total").asInt()).isEqualTo(2);
        assertThat(failures.get("data").get("data").get("pageData")).hasSize(2);

        // The window runs from two days ago at midnight to today at midnight. It holds swing 4
        // (today minus 1s) and swing 5 (yesterday at midnight), so totalRows is 2. With a page
        // size of 1, swing 4 comes first because it is the later one.
        String window = ",\"startSwingTime\":\"" + at(today.minusDays(2)) + "\",\"endSwingTime\":\"" + at(today) + "\"}";
        JsonNode records = result(post("/person/get_person_record", "{\"farmId\":1,\"pageNum\":1,\"pageSize\":1" + window)).get("data");
        assertThat(records.get("totalRows").asInt()).isEqualTo(2);
        assertThat(records.get("pageData").get(0).get("id").asInt()).isEqualTo(4);
        // With openResult 1 added to the same window, only swing 5 remains, giving 1.
        JsonNode count = result(post("/person/get_person_record_totalpage", "{\"farmId\":1,\"openResult\":1" + window));
        assertThat(count.get("data").asInt()).isEqualTo(1);

        assertThat(result(post("/person/get_person_detail", "{\"farmId\":1,\"id\":5}")).get("data").get("personName").asText())
                .isEqualTo("p5");
        // Swing 5 is found by id through the car path as well, with the same personName.
        assertThat(result(post("/car/get_person_detail", "{\"farmId\":1,\"id\":5}")).get("data").get("personName").asText())
                .isEqualTo("p5");
    }

    @Test
    void otherFarmsHaveNoDevice() throws Exception {
        for (String url : new String[]{"/person/get_person_record", "/person/get_person_record_totalpage", "/person/get_person_detail"}) {
            // Each farm-2 request gets a null "result". The fail list answers with an empty body
            // instead.
            assertThat(post(url, "{\"farmId\":2,\"id\":1}").get("result").isNull()).as(url).isTrue();
        }
        assertThat(mvc.perform(MockMvcRequestBuilders.post("/person/getPersonOpenDoorFail").contentType("application/json")
                .content("{\"farmId\":2}")).andReturn().getResponse().getContentAsString()).isEmpty();
    }
}
