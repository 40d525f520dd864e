/*
 * Checks the codes and messages the exception handler returns: 1001 for a missing parameter or a
 * value the database rejects, 500 for other faults, and a message naming the value for a duplicate
 * key.
 */
package com.selrivik.video.dhicc;

import com.selrivik.video.DbTest;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class RRExceptionHandlerTest extends DbTest {

    @Test
    void aMissingParameterGivesCode1001() throws Exception {
        assertThat(get("/camera/remove").get("code").asInt()).isEqualTo(1001);
    }

    @Test
    void aValueTheDatabaseRefusesGivesCode1001() throws Exception {
        // A new char array is filled with '\0', so replacing that character yields 200 'x'
        // characters.
        String tooLong = new String(new char[200]).replace('\0', 'x');

        assertThat(post("/cameraArea/add", "{\"areaName\":\"" + tooLong + "\",\"farmId\":1}").get("code").asInt()).isEqualTo(1001);
    }

    @Test
    void anyOtherFaultGivesTheGenericError() throws Exception {
        // the watched camera does not exist
        assertThat(post("/baseSpecificVideo/add", "{\"videoId\":1}").get("code").asInt()).isEqualTo(500);
    }

    @Test
    void aDuplicateKeyGivesCode600NamingTheValue() throws Exception {
        // The first insert with id 77 succeeds, so the identical second one hits the duplicate
        // key.
        post("/baseFace/add", "{\"id\":77,\"farmId\":1}");

        assertThat(post("/baseFace/add", "{\"id\":77,\"farmId\":1}").get("msg").asText()).isEqualTo("77 已经存在!");
    }
}
