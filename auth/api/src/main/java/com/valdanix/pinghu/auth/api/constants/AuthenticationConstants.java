package com.valdanix.pinghu.auth.api.constants;

/**
 * Shared string constants for the auth services; ACCESS_TOKEN_INFO is joined directly to an access
 * token to form the redis key StaffHelper reads.
 */
public class AuthenticationConstants {

    /**
     * app端登录的scope
     */
    public static final String APP_SCOPE = "app";

    /**
     * web端登录的scope
     */
    public static final String WEB_SCOPE = "web";

    /**
     * redis中访问令牌对应的人员信息key前缀
     */
    public static final String ACCESS_TOKEN_INFO = "ACCESS_TOKEN_INFO:";
}
