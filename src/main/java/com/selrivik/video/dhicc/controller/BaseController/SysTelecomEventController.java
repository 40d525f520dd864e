/*
 * Serves read-only views of sensor events and readings for farm 1; any other farmId gets a success
 * reply saying the farm has no devices. One endpoint pages events, filtered by device and time,
 * and attaches each device's room from BaseTelecomRoom. Another returns the timed temperature
 * readings around one event as two parallel lists for a chart. A third counts events for each of
 * the last seven calendar days. Times travel as yyyy-MM-dd HH:mm:ss text, parsed or formatted with
 * a fresh SimpleDateFormat on each request.
 */
package com.selrivik.video.dhicc.controller.BaseController;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.common.utils.StringUtilsWork;
import com.selrivik.video.dhicc.entity.BaseTelecomRoom;
import com.selrivik.video.dhicc.entity.SysTelecom;
import com.selrivik.video.dhicc.entity.SysTelecomEvent;
import com.selrivik.video.dhicc.entity.TelecomVo;
import com.selrivik.video.dhicc.mapper.BaseTelecomRoomMapper;
import com.selrivik.video.dhicc.mapper.SysTelecomMapper;
import com.selrivik.video.dhicc.service.ISysTelecomEventService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/telecom")
public class SysTelecomEventController {

    /**
     * Looks up the room of each device that appears in an event page.
     */
    @Autowired
    private BaseTelecomRoomMapper baseTelecomRoomMapper;
    /**
     * Reads the raw readings used by the detail chart.
     */
    @Autowired
    private SysTelecomMapper sysTelecomMapper;
    /**
     * Pages and counts the stored events.
     */
    @Autowired
    private ISysTelecomEventService sysTelecomEventService;


    /**
     * Pages farm 1 events into TelecomVo rows; current is the 1-based page number and size the
     * page length, 1 and 10 by default. The room lookup runs one extra query per row, so a page of
     * 10 events makes 10 room queries.
     */
    @GetMapping("/listevent")
    public Result list(
            @RequestParam(name = "deviceId", required = false) String deviceId,
            @RequestParam(name = "startTimeString", required = false) String startTimeString,
            @RequestParam(name = "endTimeString", required = false) String endTimeString,
            @RequestParam(name = "current", required = false, defaultValue = "1") Integer current,
            @RequestParam(name = "size", required = false, defaultValue = "10") Long size,
            @RequestParam(name = "farmId") Integer farmId
    ) throws ParseException {
        // farmId is a required parameter, so a request without it is refused before this point;
        // the comparison unboxes the value.
        if (farmId != 1) {
            return new Result(ResultCode.SUCCESS.getCode(), "当前牧场无设备", true);
        }
        // A time string given must match yyyy-MM-dd HH:mm:ss, or parse throws ParseException.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTime = startTimeString == null ? null : fmt.parse(startTimeString);
        Date endTime = endTimeString == null ? null : fmt.parse(endTimeString);
        QueryWrapper<SysTelecomEvent> wrapper = new QueryWrapper<>();
        wrapper.eq("farm_id", farmId);
        // A blank or missing deviceId leaves the device filter off, so events of every device of
        // the farm are listed.
        if (StringUtilsWork.isNotBlank(deviceId)) {
            wrapper.eq("device_id", deviceId);
        }
        // Each bound given is inclusive, and rows come back newest first.
        wrapper.ge(startTime != null, "event_time", startTime);
        wrapper.le(endTime != null, "event_time", endTime);
        wrapper.orderByDesc("event_time");
        Page<SysTelecomEvent> page = sysTelecomEventService.page(new Page<>(current, size), wrapper);
        List<SysTelecomEvent> records = page.getRecords();
        List<TelecomVo> telecomVoRecords = new ArrayList<>();
        // A second page object is needed because the record type changes from SysTelecomEvent to
        // TelecomVo; it takes the page numbers from the request and the total from the event
        // query.
        Page<TelecomVo> page1 = new Page<>(current, size);
        page1.setTotal(page.getTotal());
        for (SysTelecomEvent record : records) {
            TelecomVo telecomVo = new TelecomVo();
            telecomVo.setDeviceId(record.getDeviceId());
            telecomVo.setEventTime(record.getEventTime());
            LambdaQueryWrapper<BaseTelecomRoom> wrapper3 = Wrappers.lambdaQuery();
            wrapper3.eq(BaseTelecomRoom::getDeviceId, record.getDeviceId());
            // selectOne expects at most one room row per device; a device with no room row gets a
            // null location.
            BaseTelecomRoom baseTelecomRoom = baseTelecomRoomMapper.selectOne(wrapper3);
            telecomVo.setLocation(baseTelecomRoom == null ? null : baseTelecomRoom.getDeviceRoom());
            // The event's remark is passed on as the check-result field.
            telecomVo.setChekOk(record.getRemark());
            telecomVoRecords.add(telecomVo);
        }
        return new Result(ResultCode.SUCCESS, page1.setRecords(telecomVoRecords));
    }

    /**
     * 返回设备在事件前60分钟到事件后90分钟的温度折线图
     */
    @GetMapping("/listeventdetail")
    public Result listeventdetail(
            @RequestParam(name = "deviceId", required = false) String deviceId,
            @RequestParam(name = "farmId") Integer farmId,
            @RequestParam(name = "eventTimeString", required = false) String eventTimeString
    ) throws ParseException {
        if (farmId != 1) {
            return new Result(ResultCode.SUCCESS.getCode(), "当前牧场无设备", true);
        }
        if (eventTimeString == null) {
            return new Result(ResultCode.FAIL.getCode(), "请选择事件时间", false);
        }
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date eventTime = fmt.parse(eventTimeString);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(eventTime);
        c1.add(Calendar.MINUTE, -60);
        Date began = c1.getTime();
        String startTime = fmt.format(began);
        // The calendar still holds the start time, so adding 150 minutes lands 90 minutes after
        // the event: an event at 10:00:00 gives 09:00:00 to 11:30:00.
        c1.add(Calendar.MINUTE, 150);
        Date endDate = c1.getTime();
        String endTime = fmt.format(endDate);

        Map map1 = new HashMap<>();
        List<String> timeList = new ArrayList<>();
        List<String> tempList = new ArrayList<>();

        LambdaQueryWrapper<SysTelecom> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Both bounds are passed as formatted text, and between includes both ends.
        lambdaQueryWrapper.eq(SysTelecom::getDeviceId, deviceId).between(SysTelecom::getTimestamp, startTime, endTime);
        List<SysTelecom> sysTelecoms = sysTelecomMapper.selectList(lambdaQueryWrapper);
        // No ordering is set, so readings come in the order the query returns them. timeList and
        // tempList stay index-aligned, with one entry per reading.
        for (SysTelecom sysTelecom : sysTelecoms) {
            timeList.add(fmt.format(sysTelecom.getTimestamp()));
            // Temperatures stay as the stored text, such as 25.3, or null where the report had no
            // TEMP.
            tempList.add(sysTelecom.getTemp());
        }
        map1.put("timeList", timeList);
        map1.put("tempList", tempList);
        return new Result(ResultCode.SUCCESS, map1);
    }

    /**
     * 返回最近七天每天的事件数量
     */
    @GetMapping("/listeventByHoure")
    public Result listeventByHoure(@RequestParam(name = "farmId") Integer farmId) throws ParseException {
        if (farmId != 1) {
            return new Result(ResultCode.SUCCESS.getCode(), "当前牧场无设备", true);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();

        Date date = new Date();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Today's midnight plus one day gives A, the end of today; each later step back by one day
        // gives the next earlier midnight, from B, today's start, down to H, six days before it.
        // Milliseconds are not reset, but the format drops them, so every bound string reads as an
        // exact midnight.
        c.add(Calendar.DATE, 1);
        Date A = c.getTime();
        String formatA = format.format(A);
        c.add(Calendar.DATE, -1);
        Date B = c.getTime();
        String formatB = format.format(B);
        c.add(Calendar.DATE, -1);
        Date C = c.getTime();
        String formatC = format.format(C);
        c.add(Calendar.DATE, -1);
        Date D = c.getTime();
        String formatD = format.format(D);
        c.add(Calendar.DATE, -1);
        Date E = c.getTime();
        String formatE = format.format(E);
        c.add(Calendar.DATE, -1);
        Date F = c.getTime();
        String formatF = format.format(F);
        c.add(Calendar.DATE, -1);
        Date G = c.getTime();
        String formatG = format.format(G);
        c.add(Calendar.DATE, -1);
        Date H = c.getTime();
        String formatH = format.format(H);
        List result = new ArrayList();

        Map map1 = new HashMap();
        // map1 covers today, from B up to A; map2 to map7 each cover the day before the previous
        // one.
        map1.put("time", splitTime(B));
        // Each count spans one midnight to the next, the later midnight left out, so an event at
        // exactly midnight is counted in the day it starts.
        map1.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatB).lt(SysTelecomEvent::getEventTime, formatA)));
        Map map2 = new HashMap();
        map2.put("time", splitTime(C));
        map2.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatC).lt(SysTelecomEvent::getEventTime, formatB)));
        Map map3 = new HashMap();
        map3.put("time", splitTime(D));
        map3.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatD).lt(SysTelecomEvent::getEventTime, formatC)));
        Map map4 = new HashMap();
        map4.put("time", splitTime(E));
        map4.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatE).lt(SysTelecomEvent::getEventTime, formatD)));
        Map map5 = new HashMap();
        map5.put("time", splitTime(F));
        map5.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatF).lt(SysTelecomEvent::getEventTime, formatE)));
        Map map6 = new HashMap();
        map6.put("time", splitTime(G));
        map6.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatG).lt(SysTelecomEvent::getEventTime, formatF)));
        Map map7 = new HashMap();
        map7.put("time", splitTime(H));
        map7.put("value", sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                .ge(SysTelecomEvent::getEventTime, formatH).lt(SysTelecomEvent::getEventTime, formatG)));
        result.add(map1);
        result.add(map2);
        result.add(map3);
        result.add(map4);
        result.add(map5);
        result.add(map6);
        result.add(map7);
        // Reversing puts the seven entries oldest first, ending with today.
        Collections.reverse(result);
        return new Result(ResultCode.SUCCESS, result);

    }

    /**
     * Formats a date as month/day without zero padding. Calendar months count from 0, and the int
     * addition runs before the string concatenation, so month index 2, day 7 gives 3/7.
     */
    public String splitTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DATE);
    }
}
