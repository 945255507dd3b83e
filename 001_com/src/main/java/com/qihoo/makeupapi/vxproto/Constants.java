/*
 * Holds the JSON keys and fixed values that VxProtoEcho.getData writes into the authorization
 * request, plus the endpoint that StartSessionTask posts to.
 */
package com.qihoo.makeupapi.vxproto;

class Constants {
    public static final String K_AK = "ak";
    public static final String K_PACKAGE_NAME = "package_name";
    public static final String K_MODULE = "module";
    public static final String K_PLATFORM = "platform";
    public static final String K_TIMESTAMP = "timestamp";
    public static final String K_RANDOM = "random";
    public static final String K_SIGN = "sign";

    public static final String K_VALUE_OF_PLATFORM = "android";
    public static final String K_VALUE_OF_MODULE = "meiyan";

    public static final String K_URL = "http://auth.makeup.example/CollegeTime/isExpire";
}
