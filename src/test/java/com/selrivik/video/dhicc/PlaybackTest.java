/*
 * Checks the RTSP playback URLs built from ICC channels. One test finds the channel by its name in
 * icc_channel, and another uses a camera's icc_channel with caller-given epoch seconds. It also
 * checks the refusal messages for farm 2, a blank id, an unconfigured camera and an unknown
 * camera.
 */
package com.selrivik.video.dhicc;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class PlaybackTest extends IccTest {

    @Test
    void videoRecordPlaysTheNamedChannelFromTenSecondsBeforeToFiveMinutesAfter() throws Exception {
        // Two named channels are stored, so the lookup must pick the DOOR code for "大门东" and not
        // the other channel.
        jdbc.update("INSERT INTO icc_channel (channel_id, channel_name) VALUES (?, '大门东'), ('1003491$1$0$0', '死猪通道')", DOOR);
        LocalDateTime happened = LocalDateTime.of(2026, 3, 5, 10, 0, 0);
        // The expected bounds use epoch seconds in the system time zone. The URL must run from 10
        // seconds before to 300 seconds after the event.
        long second = happened.atZone(ZoneId.systemDefault()).toEpochSecond();

        JsonNode answer = post("/video/getVideoRecord",
                "{\"farmId\":1,\"channelName\":\"大门东\",\"happendTime\":\"" + at(happened) + "\"}");

        // Inside the regex, "$", "." and "?" are escaped, the token may be any word characters,
        // and trackID is fixed at 701.
        assertThat(answer.get("URL").asText()).matches("rtsp://127\\.0\\.0\\.1:9090/playback/pu/1003486\\$1\\$0\\$37/"
                + (second - 10) + "/" + (second + 300) + "\\?token=\\w+&trackID=701");
        assertThat(post("/video/getVideoRecord", "{\"farmId\":2}").get("msg").asText()).isEqualTo("当前牧场无设备");
    }

    @Test
    void playbackByTimePlaysTheCamerasIccChannel() throws Exception {
        int camera = camera("门口", "10.0.0.1", area("一区", "1.2.3.4:9080"), brand("海康", 0), 1);
        // The camera's icc_channel is set to the SIZHU code, which must appear in the playback
        // path.
        jdbc.update("UPDATE camera SET icc_channel = ? WHERE id = ?", SIZHU, camera);

        // The start and end are epoch seconds 300 apart, and the URL must carry them unchanged.
        JsonNode answer = post("/clientAllVideoPlayBack/startPlaybackByTime",
                "{\"id\":\"" + camera + "\",\"startTime\":\"1772704800\",\"endTime\":\"1772705100\"}");

        assertThat(answer.get("URL").asText())
                .matches("rtsp://127\\.0\\.0\\.1:9090/playback/pu/1003491\\$1\\$0\\$0/1772704800/1772705100\\?token=\\w+&trackID=701");
    }

    @Test
    void playbackIsRefusedForABlankIdOrACameraWithoutChannel() throws Exception {
        int camera = camera("门口", "10.0.0.1", area("一区", "1.2.3.4:9080"), brand("海康", 0), 1);

        // A whitespace-only id gets one message. A camera without a channel and the unknown id 999
        // both get the second message.
        assertThat(post("/clientAllVideoPlayBack/startPlaybackByTime", "{\"id\":\" \"}").get("msg").asText())
                .isEqualTo("摄像头选择有误");
        assertThat(post("/clientAllVideoPlayBack/startPlaybackByTime", "{\"id\":\"" + camera + "\"}").get("msg").asText())
                .isEqualTo("该摄像头未进行回放配置");
        assertThat(post("/clientAllVideoPlayBack/startPlaybackByTime", "{\"id\":\"999\"}").get("msg").asText())
                .isEqualTo("该摄像头未进行回放配置");
    }
}
