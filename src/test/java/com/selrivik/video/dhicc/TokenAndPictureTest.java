/*
 * Tests the token endpoint and the picture proxy against pictures handed to icc. A token from
 * /token/getToken must unlock a picture fetched directly over HTTP, and an altered token must be
 * rejected as unauthorized. /picture/get must return the stored bytes whichever of its three query
 * parameters names the path.
 */
package com.selrivik.video.dhicc;

import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class TokenAndPictureTest extends IccTest {

    /**
     * The two images differ only in their middle bytes, so returning one picture in place of the
     * other fails the equality checks.
     */
    private static final byte[] ALARM = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
    private static final byte[] FILE = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9};

    /**
     * Returns the raw response body without checking the status, so an error reply shows up as a
     * byte mismatch rather than an exception.
     */
    private byte[] picture(String query) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get("/picture/get?" + query)).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void getTokenGivesATokenThePlatformAccepts() throws Exception {
        // The picture is stored Base64-encoded under its path, and the test expects the plain
        // bytes back.
        icc("pictures", record("alarm/a.jpg", Base64.getEncoder().encodeToString(ALARM)));

        String token = get("/token/getToken").get("token").asText();

        String picture = "http://127.0.0.1:18447/evo-pic/alarm/a.jpg?token=";
        assertThat(new RestTemplate().getForObject(picture + token, byte[].class)).isEqualTo(ALARM);
        // Prefixing the token with text must make the server answer 401, which RestTemplate raises
        // as HttpClientErrorException.Unauthorized.
        assertThatThrownBy(() -> new RestTemplate().getForObject(picture + "not-" + token, byte[].class))
                .isInstanceOf(HttpClientErrorException.Unauthorized.class);
    }

    @Test
    void pictureStreamsTheStoredImage() throws Exception {
        icc("pictures", record("alarm/a.jpg", Base64.getEncoder().encodeToString(ALARM),
                "evo-file/person/b.jpg", Base64.getEncoder().encodeToString(FILE)));

        assertThat(picture("path=alarm/a.jpg")).isEqualTo(ALARM);
        assertThat(picture("alarmPicture=alarm/a.jpg")).isEqualTo(ALARM);
        assertThat(picture("fileUrl=evo-file/person/b.jpg")).isEqualTo(FILE);
    }
}
