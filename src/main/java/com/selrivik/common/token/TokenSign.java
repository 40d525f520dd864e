/*
 * Reads the member id from the "token" request header by verifying an HMAC256 JWT with the
 * JWT_SECRET environment variable and returning its "id" claim as an Integer. It returns null when
 * the header or secret is missing or empty, or when verification fails.
 */
package com.selrivik.common.token;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;

import javax.servlet.http.HttpServletRequest;

/**
 * 会员 JWT: 请求头 token, HMAC256 签名, 密钥取环境变量 JWT_SECRET, 会员id 在 id 声明中
 */
public class TokenSign {

    public static Integer getMemberIdByJwtToken(HttpServletRequest request) {
        String token = request.getHeader("token");
        String secret = System.getenv("JWT_SECRET");
        // Both checks come before any decoding, so an empty secret is never used to build the
        // algorithm.
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            return null;
        }
        try {
            // verify also checks time claims such as expiry. A malformed token fails here too and
            // lands in the catch.
            return JWT.require(Algorithm.HMAC256(secret)).build().verify(token).getClaim("id").asInt();
        } catch (JWTVerificationException e) {
            return null;
        }
    }
}
