/*
 * Unchecked exception carrying a message and a numeric code. msg repeats the message also passed
 * to RuntimeException.
 */
package com.selrivik.video.dhicc.result;

import lombok.Getter;

/**
 * 自定义异常
 */
@Getter
public class RRException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String msg;
    private final int code;

    public RRException(String msg, int code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }
}
