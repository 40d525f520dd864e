/*
 * Pairs a success flag with a numeric code and message, for example SUCCESS with 10000 and FAIL
 * with 10001.
 */
package com.selrivik.common.utils;

import lombok.Getter;

/**
 * 公共返回码
 */
@Getter
public enum ResultCode {

    SUCCESS(true, 10000, "操作成功"),
    FAIL(false, 10001, "操作失败");

    private final boolean success;
    private final int code;
    private final String message;

    ResultCode(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
