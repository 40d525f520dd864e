/*
 * Receives sensor reports posted by devices, copies the device id, timestamp and the RSSI, STC,
 * HUMI and TEMP payload values into a SysTelecom row and saves it. Room listings are passed
 * straight to the telecom service.
 */
package com.selrivik.video.dhicc.controller.BaseController;

import com.selrivik.common.utils.Result;
import com.selrivik.video.dhicc.entity.SysTelecom;
import com.selrivik.video.dhicc.entity.TelecomDto;
import com.selrivik.video.dhicc.service.ISysTelecomService;

import java.text.DecimalFormat;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device")
public class SysTelecomController {

    @Autowired
    private ISysTelecomService telecomService;

    @PostMapping("/deviceResponse")
    public String deviceResponse(@RequestBody TelecomDto telecomDto) {
        Map<String, Integer> payload = telecomDto.getPayload();
        SysTelecom telecom = new SysTelecom();
        telecom.setDeviceId(telecomDto.getDeviceId());
        // Every stored report is given farm 1, the only farm the event endpoints return data for.
        telecom.setFarmId(1);
        telecom.setTimestamp(telecomDto.getTimestamp());
        // A key missing from the payload yields null, which is stored as is for RSSI, STC and
        // HUMI.
        Integer rssi = payload.get("RSSI");
        Integer STC = payload.get("STC");
        Integer HUMI = payload.get("HUMI");
        Integer TEMP = payload.get("TEMP");
        telecom.setRssi(rssi);
        telecom.setStc(STC);
        telecom.setHumi(HUMI);
        // TEMP is scaled by 0.1 and kept as text with one decimal, so 253 becomes "25.3". A report
        // without TEMP is kept without temperature.
        DecimalFormat df = new DecimalFormat("0.0");
        String tempText = TEMP == null ? null : df.format(TEMP * 0.1);
        telecom.setTemp(tempText);
        telecomService.save(telecom);
        // The reply body is the plain text 200.
        return "200";

    }

    @PostMapping("/listByRoom")
    public Result listByRoom(@RequestBody Map map) {
        // The request body map goes to the service unchanged, and the service decides which keys
        // matter.
        return telecomService.listByRoom(map);
    }

}
