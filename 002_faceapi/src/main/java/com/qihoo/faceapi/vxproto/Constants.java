/*
 * Server address and request field names shared by VxProtoEcho.getData and StartSessionTask;
 * module and platform are sent with the same fixed values in every request.
 */
package com.qihoo.faceapi.vxproto;

class Constants {
    ///< 线上url地址
    public static final String K_URL = "http://auth-service.example/CollegeTime/isExpire";

    // 请求数据字段名
    public static final String K_AK = "ak";
    public static final String K_PACKAGE_NAME = "package_name";
    public static final String K_MODULE = "module";
    public static final String K_PLATFORM = "platform";
    public static final String K_TIMESTAMP = "timestamp";
    public static final String K_RANDOM = "random";
    public static final String K_SIGN = "sign";

    // 接口参数固定值
    public static final String K_VALUE_OF_MODULE = "humanface";
    public static final String K_VALUE_OF_PLATFORM = "android";
}
