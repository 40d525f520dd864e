/*
 * Two hourly jobs turn stored temperature readings into hot-device events for farm 1 and then
 * judge those events. updateBox scans each device's readings from the last 300 hours. For any
 * reading above 50 it inserts an event, unless one already lies from 60 minutes before to 50
 * minutes after that reading. checkOk loads the events from the last 30 hours and counts the
 * readings in the following hour that exceed the stored threshold. It then overwrites each event's
 * remark with "1" or "0". Both jobs use the same cron schedule, and the code sets no order between
 * them.
 */
package com.selrivik.video.dhicc.timmer;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.selrivik.video.dhicc.entity.SysTelecom;
import com.selrivik.video.dhicc.entity.SysTelecomEvent;
import com.selrivik.video.dhicc.entity.SysThreshold;
import com.selrivik.video.dhicc.mapper.SysTelecomEventMapper;
import com.selrivik.video.dhicc.mapper.SysTelecomMapper;
import com.selrivik.video.dhicc.mapper.SysThresholdMapper;
import com.selrivik.video.dhicc.service.ISysTelecomEventService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时统计电眼的情况
 */


@Component
public class SysTelecomEventTimer {
    /**
     * Source of temperature readings: both jobs query it, and updateBox also uses it to list
     * device ids.
     */
    @Autowired
    private SysTelecomMapper sysTelecomMapper;

    /**
     * Only checkOk loads events through this mapper; writes and counts go through the service
     * instead.
     */
    @Autowired
    private SysTelecomEventMapper sysTelecomEventMapper;
    /**
     * Writes events back in checkOk and counts and inserts them in updateBox.
     */
    @Autowired
    private ISysTelecomEventService sysTelecomEventService;
    /**
     * Holds the threshold row, which only checkOk reads.
     */
    @Autowired
    private SysThresholdMapper sysThresholdMapper;


   /**
    * Spring cron with a seconds field: fires at second 0 of minute 0 of every hour.
    */
   @Scheduled(cron = " 0 0 * * * ? ")
   private void  checkOk(){
       //查询出电眼事件，排查这些事件发生后一小时的温度状况，判断是否真实发热
       //查询阙值
       LambdaQueryWrapper<SysThreshold> wrapper1 = Wrappers.lambdaQuery();
       // selectOne throws if more than one threshold row matches farm 1. With no row, sysThreshold
       // is null and the first use of getBenconValue below throws NullPointerException, though a
       // run that finds no events never reaches it.
       wrapper1.eq(SysThreshold::getFarmId,1);
       SysThreshold sysThreshold= sysThresholdMapper.selectOne(wrapper1);
       //查找出电眼事件
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       //回退时间
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(new Date());
       // Goes back 30 hours, so with one run an hour each event is judged again on about 30 runs.
       calendar.add(Calendar.HOUR_OF_DAY, -30);
       Date beganTime = calendar.getTime();
       String startTime1=format.format(beganTime);
       String endTime1=format.format(new Date());
       LambdaQueryWrapper<SysTelecomEvent> wrapper = Wrappers.lambdaQuery();
       wrapper.eq(SysTelecomEvent::getFarmId,1);
       // BETWEEN includes both ends, and the bounds are sent as formatted strings with second
       // precision.
       wrapper.between(SysTelecomEvent::getEventTime,startTime1,endTime1);
       List<SysTelecomEvent> sysTelecomEvents=  sysTelecomEventMapper.selectList(wrapper);
       // An event less than an hour old has only part of its following hour recorded yet, so its
       // remark can change on a later run.
       for (SysTelecomEvent sysTelecomEvent :sysTelecomEvents){
           Calendar eventTime = Calendar.getInstance();
           eventTime.setTime(sysTelecomEvent.getEventTime());
           String eventStartTime=format.format(sysTelecomEvent.getEventTime());
           // The window runs from the event time to 60 minutes later: an event at 08:10:00 takes
           // readings from 08:10:00 to 09:10:00 inclusive.
           eventTime.add(Calendar.MINUTE, 60);
           Date eventEndDate=eventTime.getTime();
           String eventEndTime=format.format(eventEndDate);
           //查找事件后60分钟内的温度数据，一条记五分钟
           LambdaQueryWrapper<SysTelecom> wrapper3 = Wrappers.lambdaQuery();
           wrapper3.eq(SysTelecom::getDeviceId,sysTelecomEvent.getDeviceId());
           wrapper3.eq(SysTelecom::getFarmId,1);
           wrapper3.between(SysTelecom::getTimestamp,eventStartTime,eventEndTime);
           List<SysTelecom> sysTelecoms = sysTelecomMapper.selectList(wrapper3);
           //统计高于阈值的记录数，乘以五分钟后与阈值比较
           Integer count=0;
           for (SysTelecom sysTelecom :sysTelecoms) {
                // Temperature and threshold are stored as text. A non-numeric value throws
                // NumberFormatException and ends the whole run. A reading equal to the threshold,
                // or one without temperature, is not counted.
                if (sysTelecom.getTemp()!=null && Double.parseDouble(sysTelecom.getTemp())>Double.parseDouble(sysThreshold.getBenconValue()) ){
                    count++;
                }
           }
           // The same benconValue is read here as a number of minutes. With value "40", 9 hot
           // readings give 45 > 40 and remark "1", while 8 give 40, which is not strictly greater,
           // so the remark is "0".
           if (Double.parseDouble(sysThreshold.getBenconValue())<(count*5)){
               System.out.println("高于阈值温度时间"+(count*5));
               //发生事件
               //事件备注为1 判断为 报警，事件备注为0 判断未不报警
               sysTelecomEvent.setRemark("1");
           }else {
               sysTelecomEvent.setRemark("0");
           }
           System.out.println("存储"+sysTelecomEvent.getRemark());
           // Writes the remark back by the event's primary key. An event is judged again and
           // overwritten on every run whose 30-hour window still covers it.
           sysTelecomEventService.updateById(sysTelecomEvent);

       }
   }







    @Scheduled(cron = " 0 0 * * * ? ")
    private void  updateBox(){
        //把表中电眼的查询出来
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LambdaQueryWrapper<SysTelecom> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only the device id column is selected. selectObjs returns that column for every reading
        // row, so a device appears once per stored reading, with no farm filter.
        lambdaQueryWrapper.select(SysTelecom::getDeviceId);
        // A device listed many times repeats the same queries; the count check below stops the
        // repeats from inserting more events.
        List<String> collect = this.sysTelecomMapper.selectObjs(lambdaQueryWrapper).stream()
                .map(o -> (String) o).collect(Collectors.toList());
        //递归电眼
        for (String deviceId : collect ){
            //往前推300小时
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // 300 hours is 12.5 days, and the window is rebuilt from the current time for each
            // device in the list.
            calendar.add(Calendar.HOUR, -300);
            Date beganTime = calendar.getTime();
            String startTime1=format.format(beganTime);
            String endTime1=format.format(new Date());
            //查找该时段内的温度数据
            LambdaQueryWrapper<SysTelecom> wrapper1 = Wrappers.lambdaQuery();
            wrapper1.eq(SysTelecom::getDeviceId,deviceId);
            wrapper1.eq(SysTelecom::getFarmId,1);
            wrapper1.between(SysTelecom::getTimestamp,startTime1,endTime1);
            // Only readings strictly above 50 with a temperature go further. A non-numeric
            // temperature throws NumberFormatException and ends the run.
            List<SysTelecom> sysTelecoms = sysTelecomMapper.selectList(wrapper1);
            //递归温度判断是否发热    ######当前写死为50
            for (SysTelecom sysTelecom :sysTelecoms) {
                //发热
                if (sysTelecom.getTemp()!=null && Double.parseDouble(sysTelecom.getTemp())>50 ){
                    System.out.println("温度"+sysTelecom.getTemp()+sysTelecom.getDeviceId()+sysTelecom.getTimestamp());
                    Calendar eventTime = Calendar.getInstance();
                    eventTime.setTime(sysTelecom.getTimestamp());
                    // The check window is the reading time minus 60 minutes, then plus 110, which
                    // ends 50 minutes after the reading: a reading at 10:00:00 checks events from
                    // 09:00:00 to 10:50:00.
                    eventTime.add(Calendar.MINUTE, -60);
                    Date began=eventTime.getTime();
                    String eventStartTime=format.format(began);
                    eventTime.add(Calendar.MINUTE, +110);
                    Date eventEndDate=eventTime.getTime();
                    String eventEndTime=format.format(eventEndDate);
                    //该时段内没有事件时插一条新的记录
                    int count = sysTelecomEventService.count(Wrappers.<SysTelecomEvent>lambdaQuery()
                            .eq(SysTelecomEvent::getDeviceId,sysTelecom.getDeviceId())
                            .eq(SysTelecomEvent::getFarmId,sysTelecom.getFarmId())
                            .between(SysTelecomEvent::getEventTime,eventStartTime,eventEndTime));
                        System.out.println("插结果"+count);
                        // Once saved, an event sits inside the window of later nearby readings.
                        // For readings handled in time order, a hot run at 10:00, 10:05 and so on
                        // gets an event at 10:00 and the next one only at 11:05, when 10:00 drops
                        // out of 10:05–11:55.
                        if (count==0){
                            SysTelecomEvent sysTelecomEvent =new  SysTelecomEvent();
                            sysTelecomEvent.setDeviceId(sysTelecom.getDeviceId());
                            sysTelecomEvent.setEventTime(sysTelecom.getTimestamp());
                            // eventId takes the id of the reading that caused the event.
                            sysTelecomEvent.setEventId(sysTelecom.getId());
                            sysTelecomEvent.setFarmId(sysTelecom.getFarmId());
                            // The remark starts as the temperature text. checkOk replaces it only
                            // for events inside its 30-hour window, so an event inserted for an
                            // older reading keeps the temperature.
                            sysTelecomEvent.setRemark(sysTelecom.getTemp());
                            sysTelecomEventService.save(sysTelecomEvent);
                        }

                }

            }
        }

    }


}
