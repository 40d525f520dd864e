/*
 * Exposes the ICC access token over HTTP, returning the value from IccUtil.getToken under the
 * token key of a success result.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import com.dahuatech.icc.exception.ClientException;
import com.selrivik.video.dhicc.icc.IccUtil;
import com.selrivik.video.dhicc.result.R;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("token")
public class GetToken {


    /**
     * 获取ICC访问令牌
     * @param request
     * @return
     */
    @RequestMapping("/getToken")
    public R getToken(HttpServletRequest request) throws ClientException {
        String token = IccUtil.getToken();
        return R.ok("请求成功").put("token", token);
    }


}
