/*
 * Finds the caller's address, preferring the first entry of X-Forwarded-For over the socket
 * address.
 */
package com.selrivik.video.video.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求方地址
 */
public class IpUtil {

    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip != null && !ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
            return ip.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
