/*
 * Runs face records through add, update, list and remove, checking that moving a face from farm 2
 * to farm 1 changes both farms' lists and that removal leaves one face in listAll.
 */
package com.selrivik.video.video;

import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class BaseFaceControllerTest extends DbTest {

    @Test
    void facesAreAddedUpdatedListedAndRemoved() throws Exception {
        post("/baseFace/add", "{\"farmId\":1}");
        post("/baseFace/add", "{\"farmId\":2}");
        // The farm-2 row's id is read straight from the table because the update and remove calls
        // need it.
        int id = jdbc.queryForObject("SELECT id FROM base_face WHERE farm_id = 2", Integer.class);

        post("/baseFace/update", "{\"id\":" + id + ",\"farmId\":1}");
        assertThat(get("/baseFace/list?farmId=1").get("data")).hasSize(2);
        assertThat(get("/baseFace/list?farmId=2").get("data")).isEmpty();

        get("/baseFace/remove?id=" + id);
        assertThat(get("/baseFace/listAll").get("data")).hasSize(1);
    }
}
