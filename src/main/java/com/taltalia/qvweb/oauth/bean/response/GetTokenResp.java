/*
 * Carries both tokens; the snake_case names match the JSON keys, so renaming a field breaks
 * parsing.
 */
package com.taltalia.qvweb.oauth.bean.response;

/** The token endpoint's answer: two JWTs. */
public class GetTokenResp {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
