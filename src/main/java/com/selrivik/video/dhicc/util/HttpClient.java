/*
 * Fetches a URL with a single GET and keeps the body as UTF-8 text. Construct it with the URL,
 * optionally call setHttps, then call get before reading getContent. When the flag is set, the
 * client uses the system default SSL context.
 */
package com.selrivik.video.dhicc.util;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * 简单的 HTTP GET 请求, https 时按系统信任库校验证书
 */
public class HttpClient {

    private final String url;
    private boolean isHttps;
    private String content;

    public HttpClient(String url) {
        this.url = url;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    /**
     * Builds a new client on each call. Try-with-resources closes both client and response, even
     * when reading the body fails.
     */
    public void get() throws IOException {
        HttpClientBuilder builder = HttpClients.custom();
        if (isHttps) {
            builder.setSSLContext(SSLContexts.createSystemDefault());
        }
        try (CloseableHttpClient client = builder.build();
             CloseableHttpResponse response = client.execute(new HttpGet(url))) {
            // content is only assigned after a full read, so an IOException leaves the previous
            // value in place.
            content = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
    }

    /**
     * Returns null until a get call has succeeded.
     */
    public String getContent() {
        return content;
    }
}
