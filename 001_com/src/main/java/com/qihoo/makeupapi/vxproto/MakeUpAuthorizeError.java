/*
 * Lists the int codes that can reach IQhMakeUpAuthorizeCallback. Codes from the native build and
 * parse calls are forwarded unchanged, and non-200 HTTP statuses are forwarded too, so these
 * values share one int space with statuses such as 404. Negative values come from the client side.
 * The positive values fall into the bands marked below.
 */
package com.qihoo.makeupapi.vxproto;

public class MakeUpAuthorizeError {

    /**
     * VxProtoEcho passes on whatever qhVxParseResponse returns, so an accepted reply is reported
     * as this code only if the native side returns 0.
     */
    public static final int AUTHENT_OK = 0;
    public static final int AUTHENT_ERROR = -11;

    public static final int VXERR_ENC_REQUEST = -2;
    public static final int VXERR_DEC_RESPONSE = -3;
    public static final int VXERR_OUTOFMEMORY = -4;
    public static final int VXERR_NO_SYMKEY = -5;
    public static final int VXERR_SYMKEY_EXPIRED = -6;
    public static final int VXERR_CANCELED = -7;
    public static final int VXERR_NETQUERY = -8;

    /**
     * VxProtoEcho.doAuthorize reports this when the connectivity check fails, before any request
     * is built.
     */
    public static final int NO_NETWORKING = -100;       // 无网络
    public static final int UNSUPPORTEDENCODE = -101;   // 鉴权时初始化参数不支持

    // http连接失败
    public static final int CONNECT_SERVER_ERROR         = -3000;
    public static final int UNKNOW_ERROR                = -1;

    // 请求的常见错误码
    public static final int OPERATE_FAILES			    = 1;  // 操作失败
    public static final int SYSTEM_ERROR				= 9;  // 系统错误
    public static final int INTERNA_ERROE				= 10;  // 内部错误
    public static final int ARGUMEN_INVALIDT			= 11;  // 参数无效
    public static final int SIG_INVALID				    = 12;  // 签名无效
    public static final int WRONG_PLATFORM_INFORMATION  = 27;  // 错误的平台信息
    public static final int ARGUMENT_NULL				= 28;  // 参数为空
    public static final int PARAMETER_NOT_EXIST		    = 29;  // 参数不存在
    public static final int INCORRECT_ENTRY_SIGNATURE	= 30;  // 错误的入参签名
    public static final int USER_NOT_EXIST				= 31;  // 用户不存在
    public static final int PARAMETER_FORMATTING_ERROR  = 32;  // 参数格式化错误
    public static final int FLOOD_REQUEST				= 34;  // 洪水请求
    public static final int SERVER_REJECTED			    = 35;  // 服务器拒绝
    // FACE
    public static final int FACE_REDIS_OPERATE_FAILES = 36;   // 表情redis操作失败
    // Station
    public static final int STATION_PARAMETER_DOES_NOT_EXIST	= 39;	// 站点参数不存在
    public static final int ACCESS_WITHOUT_PERMISSION			= 43;	// 无权限访问

    // 通用
    public static final int REQUEST_FAILED                       = 1307;         // 请求失败
    public static final int SERVER_EXCEPTION                     = 9997;         // 服务器异常
    public static final int SYSTEM_UPGRADING                     = 9999;         // 系统升级中

    // HTTP接口相关
    public static final int DATA_DECRYPTION_FAILED               = 100025;       // 数据解密失败
    public static final int DATA_PARSING_FAILED                  = 100026;        // 数据解析失败
    public static final int INTERFACE_NOT_AUTHORIZED             = 100029;        // 接口未授权（鉴权失败）

    // 错误码（100100-100199）
    public static final int NON_VALID_BASE64_DATA                = 100100;        // 非合法 base64 数据
    public static final int DECRYPTION_FAILED                    = 100101;        // 解密失败
    public static final int DECRYPTION_NOT_JSON                  = 100102;        // 解密后非 json
    public static final int PARAMETER_INCOMPLETE                 = 100103;        // 参数不全
    public static final int AK_FORMAT_ERROR                      = 100104;        // ak 格式错误
    public static final int PACKAGE_NAME_FORMAT_ERROR            = 100105;        // 包名格式错误
    public static final int NO_USER_INFORMATION_FOUND            = 100106;        // 未找到用户信息
    public static final int SIGN_VALIDATION_FAILED               = 100107;        // 签名校验失败
    public static final int SIGN_HAS_BEEN_USED                   = 100108;        // 签名已使用
    public static final int AUTHENTICATION_FAILED                = 100109;        // 鉴权失败
    public static final int TIME_STAMP_EXPIRES                   = 100110;        // 时间戳过期

    // SDK 授权过程中产生的错误码（100200-100299）
    public static final int NFD_CONFIGURATION                    = 100200;        // NFD配置异常
    public static final int NFD_MODULE                           = 100201;        // NFD模块异常
    public static final int MODULE_EXPIRED                       = 100202;        // 模块过期
}
