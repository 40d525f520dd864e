/*
 * Requests a fresh ICC access token through a new SDK client on every call; SDK failures surface
 * as ClientException.
 */
package com.selrivik.video.dhicc.icc;

import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;

/**
 * ICC 访问令牌, 按 config/iccSdk.properties 的配置取得
 */
public class IccUtil {

    public static String getToken() throws ClientException {
        return new DefaultClient().getAccessToken().getAccess_token();
    }
}
