/*
 * Proxies an image from the ICC platform to the browser. The endpoint picks the upstream URL from
 * its three optional parameters and fetches an access token for the picture-service forms. It then
 * issues a GET through an Apache HttpClient built by buildSSLCloseableHttpClient and streams the
 * upstream body into the servlet response as JPEG. If building the client or running the request
 * fails, the caller gets a 502.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.http.IccTokenResponse;
import com.dahuatech.icc.oauth.profile.IccProfile;
import com.selrivik.common.utils.StringUtilsWork;
import com.selrivik.video.dhicc.icc.CommonConstant;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/picture")
public class GetPicture {

    @RequestMapping("/get")
    public void getPicture( HttpServletRequest request, HttpServletResponse response,
                              @RequestParam(name = "fileUrl", required = false) String fileUrl,
                              @RequestParam(name = "alarmPicture", required = false) String alarmPicture,
                              @RequestParam(name = "path", required = false) String path
    ) throws IOException, ClientException {
        // The SDK client is used only to obtain an access token.
        IClient iClient = new DefaultClient();
        String url = null;
        // fileUrl takes priority and is fetched through the API gateway with no token. Otherwise
        // path is used with the document storage address, and alarmPicture is the fallback with
        // the event storage address.
        if(StringUtilsWork.isNotEmpty(fileUrl)){
            url = IccProfile.URL_SCHEME + "/evo-apigw/" + fileUrl;
        }else if(StringUtilsWork.isNotEmpty(path)){
            // The picture-service URL carries the token as a query parameter, so a token is
            // requested for this branch and the next.
            IccTokenResponse.IccToken token = iClient.getAccessToken(IccProfile.grantType);
            url = IccProfile.URL_SCHEME + "/evo-pic/" + path + "?token=" + token.getAccess_token() + "&oss_addr=" + CommonConstant.Document_oss_addr;
        }else{
            IccTokenResponse.IccToken token = iClient.getAccessToken(IccProfile.grantType);
            url = IccProfile.URL_SCHEME + "/evo-pic/" + alarmPicture + "?token=" + token.getAccess_token() + "&oss_addr=" + CommonConstant.shijian_oss_addr;
        }

        HttpResponse httpResponse = null;
        CloseableHttpClient httpClient = null;
        try {
            httpClient = buildSSLCloseableHttpClient();
            // This system property is JVM-wide, so it affects TLS connections made anywhere in the
            // process after this point.
            System.setProperty("jsse.enableSNIExtension", "false");
            HttpGet httpGet = new HttpGet(url);
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no response, the client is closed here and the caller gets a 502, because the
        // finally block below is never reached.
        if (httpResponse == null) {
            if (httpClient != null) {
                httpClient.close();
            }
            response.sendError(HttpServletResponse.SC_BAD_GATEWAY);
            return;
        }

        // These headers are fixed and do not depend on the upstream response.
        response.setHeader("Content-Type", " image/jpeg");
        response.setHeader("Accept-Ranges", "bytes");
        InputStream inputStream = httpResponse.getEntity().getContent();

        ServletOutputStream sos = null;
        try {
            sos = response.getOutputStream();
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] b = new byte[1024];
            while((len=inputStream.read(b))!=-1){
                sos.write(b, 0, len);
            }
            sos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the copy succeeded, so the servlet stream and the client are
            // closed on both paths.
            try {
                if(sos!=null) {
                    sos.close();
                }
                httpClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds a client that speaks only TLSv1.2 and checks host names with the library's default
     * verifier. Every other client setting stays at the HttpClients default.
     */
    private static CloseableHttpClient buildSSLCloseableHttpClient() throws Exception {
        SSLContext sslContext = new SSLContextBuilder().loadTrustMaterial(null, new TrustStrategy() {
            @Override
            public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                //不自行信任，交给系统信任库校验
                return false;
            }
        }).build();
        //设置https对应的处理socket链接工厂的对象
        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext, new String[]{"TLSv1.2"},
                null , SSLConnectionSocketFactory.getDefaultHostnameVerifier());

        return HttpClients.custom().setSSLSocketFactory(sslsf).build();
    }
}
