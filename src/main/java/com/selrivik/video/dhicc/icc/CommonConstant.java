/*
 * Groups shared static constants: arrays of channel codes by area, a server base URL, gender and
 * paging defaults, and two storage host addresses. The main method is a standalone check. It
 * starts from AllChannle, removes the codes listed in several of the other arrays, and prints the
 * list before and after. MaiZhuChannle and EggWeiQiang are not subtracted there.
 */
package com.selrivik.video.dhicc.icc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公共常量类
 */
public class CommonConstant {

    public static final String[] SIZhuChannle = {
            "1003491$1$0$0",
            "1003490$1$0$0"};
    /**
     * Its only code also appears in XixiaoChannle.
     */
    public static final String[] MaiZhuChannle={
            "1002873$1$0$0"
    };
    public static final String[] XunZhengChannle={
            "1003444$1$0$0"
    };
    /**
     * Begins with the same four codes as EggWeiQiang and repeats two entries. The repeats do no
     * harm to removeAll.
     */
    public static final String[] DoorChannle = {
            "1003486$1$0$37","1003486$1$0$34","1003486$1$0$40","1003486$1$0$38",
            "1003489$1$0$0", "1003489$1$0$1", "1003297$1$0$0", "1003460$1$0$0", "1003489$1$0$4",
            "1003489$1$0$5", "1003489$1$0$6", "1003489$1$0$7", "1003489$1$0$8", "1003489$1$0$9",
            "1003489$1$0$10", "1003489$1$0$11", "1003489$1$0$12", "1003238$1$0$9", "1003238$1$0$8",
            "1003238$1$0$1", "1003238$1$0$0", "1003238$1$0$2", "1003238$1$0$3", "1003238$1$0$4",
            "1003238$1$0$5", "1003238$1$0$7", "1003238$1$0$6", "1003238$1$0$8", "1003238$1$0$9",
            "1003238$1$0$10", "1003238$1$0$11",
    };


    public static final String[] XixiaoChannle = {
            "1002871$1$0$0",
            "1002872$1$0$0","1002873$1$0$0",
    };
    public static final String[] EggWeiQiang = {
            "1003486$1$0$37","1003486$1$0$34","1003486$1$0$40","1003486$1$0$38",
    };
    public static final String[] AllChannle={
            "1003445$1$0$0",
    };


    /**
     * 大华配置信息
     */
    public static final String IPAndPort = "https://203.0.113.20:447";

    public static final Integer GENDER_FEMALE = 0;

    public static final Integer GENDER_MALE = 1;

    /**
     * PAGE_NUM and PAGE_SIZE each have a String twin for callers that pass text parameters, so
     * change each pair together.
     */
    public static final Integer PAGE_NUM = 1;
    public static final String PAGE_NUM_STR = "1";

    public static final String Document_oss_addr="192.168.1.118:9876";
    public static final String shijian_oss_addr="192.168.1.118:8925";

    public static final Integer PAGE_SIZE = 20;
    public static final String PAGE_SIZE_STR = "20";

    public static void main(String[] args) {
        //去除数组中已经存在的所有数据
        List<String> list = Arrays.asList(AllChannle);
        // The copy is needed because the Arrays.asList view is fixed-size, and removeAll on it
        // would throw UnsupportedOperationException as soon as a matching element had to be
        // removed.
        ArrayList<String> strings = new ArrayList<>(list);
        System.out.println(list.toString());
        // removeAll drops every occurrence of each listed code. The single code in AllChannle is
        // in none of the subtracted arrays, so the second print shows the same one element.
        strings.removeAll(new ArrayList<>(Arrays.asList(XixiaoChannle)));

        strings.removeAll(new ArrayList<>(Arrays.asList(DoorChannle)));
        strings.removeAll(new ArrayList<>(Arrays.asList(XunZhengChannle)));
        strings.removeAll(new ArrayList<>(Arrays.asList(SIZhuChannle)));
        System.out.println(strings.toString());

    }

}
