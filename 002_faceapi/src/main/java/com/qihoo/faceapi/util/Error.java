/*
 * Integer result codes delivered to IQhFaceApiCallback. Zero means success, negative values cover
 * local and protocol failures, and positive values are service-side codes. The Java code itself
 * only produces NO_NETWORKING, UNSUPPORTEDENCODE and CONNECT_SERVER_ERROR. Every other value can
 * reach the callback only as a number returned by the native request builder or response parser.
 */
package com.qihoo.faceapi.util;

/**
 * describe: 认证返回错误码
 */

public class Error {
    // Authentication results

    public static final int AUTHENT_OK   = 0;         // 0: 认证成功
    public static final int AUTHENT_ERROR = -11;      // -11：认证失败

    /**
     * Protocol-layer failures in encoding, decoding, memory and key handling, all between -2 and
     * -8.
     */
    public static final int VXERR_ENC_REQUEST      = -2;     // VX_ERR_ENC_REQUEST数据编码错误
    public static final int VXERR_DEC_RESPONSE     = -3;     // VX_ERR_DEC_RESPONSE数据解码错误
    public static final int VXERR_OUTOFMEMORY      = -4;     // VX_ERR_OUTOFMEMORY  内存不足
    public static final int VXERR_NO_SYMKEY        = -5;     // VX_ERR_NO_SYMKEY  无效或不存在对称密钥
    public static final int VXERR_SYMKEY_EXPIRED    = -6;     // VX_ERR_SYMKEY_EXPIRED  该密钥已经过期
    public static final int VXERR_CANCELED         = -7;     // VX_ERR_CANCELED  异步请求被取消
    public static final int VXERR_NETQUERY         = -8;     // VX_ERR_NETQUERY  获取服务器数据错误

    /**
     * Sent by VxProtoEcho.authent when the device reports no connection, before any request is
     * built.
     */
    public static final int NO_NETWORKING        = -100;    // -100：当前无网络连接
    /**
     * Sent by QhFaceApi.qhFaceAuthent when authent throws UnsupportedEncodingException.
     */
    public static final int UNSUPPORTEDENCODE        = -101;    // -101：编码不支持

    /**
     * Sent by VxProtoEcho.getSessionData for several cases: the response is empty, it is an HTML
     * page, it is not valid Base64, or the stored timestamp is not a number.
     */
    public static final int CONNECT_SERVER_ERROR   = -3000;   // -3000: 连接服务器错误

    public static final int UNKNOW_ERROR            = -1;

    /**
     * Positive codes from here down are never set in Java, so a caller can separate service
     * results from local failures by sign.
     */
    public static final int OPERATE_FAILES          = 1;  // 操作失败
    public static final int SYSTEM_ERROR            = 9;  // 9 系统错误
    public static final int INTERNA_ERROE           = 10;  // 10 内部错误
    public static final int ARGUMEN_INVALIDT        = 11;  // 11 参数非法
    public static final int SIG_INVALID             = 12;  // 12 SIG验证无效
    public static final int WRONG_PLATFORM_INFORMATION   = 27;  // 27 平台信息错误
    public static final int ARGUMENT_NULL     = 28;  // 28 参数为空
    public static final int PARAMETER_NOT_EXIST     = 29;  // 29 参数不存在
    public static final int INCORRECT_ENTRY_SIGNATURE     = 30;  // 30 入口签名不正确
    public static final int USER_NOT_EXIST     = 31;  // 31 用户不存在
    public static final int PARAMETER_FORMATTING_ERROR     = 32;  // 32 参数格式化错误
    public static final int FLOOD_REQUEST     = 34;  // 34 洪水请求
    public static final int SERVER_REJECTED     = 35;  // 35 服务器拒绝
    public static final int FACE_REDIS_OPERATE_FAILES   = 36;  // 36 人脸识别-redis操作失败
    public static final int STATION_PARAMETER_DOES_NOT_EXIST  = 39;  // 39 平台参数不存在

    public static final int ACCESS_WITHOUT_PERMISSION   = 43;  // 43 无权限访问

    public static final int REQUEST_FAILED  = 1307;  // 1307 请求失败
    public static final int SERVER_EXCEPTION = 9997;  //9997 服务器异常
    public static final int SYSTEM_UPGRADING = 9999;  //9999 系统维护中

    // 人脸检测须要使用的错误码
    public static final int DATA_DECRYPTION_FAILED  = 100025; // 100025   接口数据解密失败
    public static final int DATA_PARSING_FAILED  = 100026; // 100026   接口数据解析失败
    public static final int INTERFACE_NOT_AUTHORIZED = 100029; // 100029   接口无权限调用
    public static final int NON_VALID_BASE64_DATA = 100100; // 100100   无效的Base64数据
    public static final int DECRYPTION_FAILED = 100101; // 100101   解密失败
    public static final int DECRYPTION_NOT_JSON = 100102; // 100102   解密后数据不为json格式
    public static final int PARAMETER_INCOMPLETE = 100103; // 100103   参数不完整
    public static final int AK_FORMAT_ERROR = 100104; // 100104   ak格式错误
    public static final int PACKAGE_NAME_FORMAT_ERROR = 100105; // 100105   包名格式错误
    public static final int NO_USER_INFORMATION_FOUND = 100106; // 100106   没有找到用户信息
    public static final int SIGN_VALIDATION_FAILED = 100107; // 100107   sign校验失败
    public static final int SIGN_HAS_BEEN_USED = 100108; // 100108   sign已经被使用了
    public static final int AUTHENTICATION_FAILED = 100109; // 100109   签名验证失败
    public static final int TIME_STAMP_EXPIRES = 100110; // 100110   时间戳已经失效
    public static final int NFD_CONFIGURATION = 100200; // 100200   设置nfd使用
    public static final int NFD_MODULE = 100201; // 100201   nfd模块设置不允许使用
    public static final int MODULE_EXPIRED = 100202; // 100202   模块已经过期

}
