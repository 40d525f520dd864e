/*
 * Requests an OAuth access token with the client-credentials grant through the ICC client library
 * and prints it, as a standalone check that the host and credentials are accepted. Failures arrive
 * as ClientException and are printed, not rethrown.
 */
package com.selrivik.video.dhicc.icc;

import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.http.IccTokenResponse;
import com.dahuatech.icc.oauth.profile.GrantType;

public class IccDemo{
    public static void main(String[] args) {
        try {
           IClient client = new DefaultClient("203.0.113.10:447", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
            IccTokenResponse.IccToken clientToken = client.getAccessToken(GrantType.client_credentials);
            System.out.println(clientToken);
           }catch (ClientException e){
               //接口调用失败
               e.printStackTrace();
        }
        }
    }
