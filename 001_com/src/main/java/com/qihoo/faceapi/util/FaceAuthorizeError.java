/*
 * Integer result codes delivered through IQhFaceAuthorizeCallback, where zero means success.
 * Several negative codes are raised in Java. VxProtoEcho raises NO_NETWORKING when there is no
 * connection, and QhFaceApi raises UNSUPPORTEDENCODE when it catches an encoding exception.
 * CONNECT_SERVER_ERROR is raised when the HTTP exchange fails, returns HTML or carries undecodable
 * Base64, or when the timestamp is not numeric. Other values reach the callback from the native
 * qhVxBuildRequest and qhVxParseResponse calls, or as a raw HTTP status from a non-200 reply. The
 * same int space therefore mixes several sources.
 */
package com.qihoo.faceapi.util;

/**
 *  {@value #AUTHENT_ERROR} 认证失败<br>
 *  {@value #AUTHENT_OK} 成功<br>
 *  {@value #NO_NETWORKING} 没有连接到网络<br>
 *  {@value #VXERR_CANCELED} 操作被取消<br>
 *  {@value #VXERR_DEC_RESPONSE} 服务器返回数据解码错误<br>
 *  {@value #VXERR_ENC_REQUEST} 请求数据加密错误<br>
 *  {@value #VXERR_NETQUERY} 网络连接错误<br>
 *  {@value #VXERR_NO_SYMKEY} 未生成密钥错误<br>
 *  {@value #VXERR_OUTOFMEMORY} 内存不足错误<br>
 *  {@value #VXERR_SYMKEY_EXPIRED} 密钥过期错误<br>
 *  {@value #UNSUPPORTEDENCODE} 加密编码不正确<br>
 *  {@value #UNKNOW_ERROR} 未知错误<br>
 */
public class FaceAuthorizeError {
    //============================== Error Code Type
    /**
     * Error code 成功
     */
    public static final int AUTHENT_OK = 0;
    /**
     * Error code 服务器返回数据解码错误
     */
    public static final int VXERR_DEC_RESPONSE = -3;
    /**
     * Error code 操作被取消
     */
    public static final int VXERR_CANCELED = -7;
    /**
     * Error code 认证失败
     */
    public static final int AUTHENT_ERROR = -11;
    /**
     * Error code 请求数据加密错误
     */
    public static final int VXERR_ENC_REQUEST = -2;
    /**
     * Error code 内存不足错误
     */
    public static final int VXERR_OUTOFMEMORY = -4;
    /**
     * Error code 未生成密钥错误
     */
    public static final int VXERR_NO_SYMKEY = -5;
    /**
     * Error code 密钥过期错误
     */
    public static final int VXERR_SYMKEY_EXPIRED = -6;
    /**
     * Error code 网络连接错误
     */
    public static final int VXERR_NETQUERY = -8;
    /**
     * 没有连接到网络
     */
    public static final int NO_NETWORKING = -100;
    /**
     * 加密编码不正确
     */
    public static final int UNSUPPORTEDENCODE = -101;
    /**
     * 连接服务器失败  3000 为自定义code
     */
    public static final int CONNECT_SERVER_ERROR = -3000;
    /**
     * 未知错误
     */
    public static final int UNKNOW_ERROR = -1;

    /**
     * No Java path in this package assigns the positive constants from here on. All of them lie
     * outside the ordinary HTTP status range of 100 to 599. This matters because VxProtoEcho
     * forwards non-200 statuses unchanged, so a 503 reply reaches the callback as 503 and is never
     * mistaken for one of these codes. New positive codes should keep out of that range.
     */
    public static final int OPERATE_FAILES = 1;

    public static final int SYSTEM_ERROR = 9;

    public static final int INTERNA_ERROE = 10;    //内部错误，请重试或联系技术人员

    public static final int ARGUMEN_INVALIDT = 11;

    public static final int SIG_INVALID = 12;

    public static final int WRONG_PLATFORM_INFORMATION = 27;//平台信息错误

    public static final int ARGUMENT_NULL = 28;//传入的必备参数为null

    public static final int PARAMETER_NOT_EXIST = 29;//传入的必备参数不存在

    public static final int INCORRECT_ENTRY_SIGNATURE = 30;   //  传入的签名校验失败

    public static final int USER_NOT_EXIST = 31;     //传入的用户不存在

    public static final int PARAMETER_FORMATTING_ERROR = 32;//传入参数格式错误

    public static final int FLOOD_REQUEST = 34;     //请求过于频繁

    public static final int SERVER_REJECTED = 35;   //服务器拒绝请求

    public static final int FACE_REDIS_OPERATE_FAILES = 36; //缓存操作失败

    public static final int STATION_PARAMETER_DOES_NOT_EXIST = 39;// 工位号参数不存在

    public static final int ACCESS_WITHOUT_PERMISSION = 43;   // 没有权限访问该数据

    public static final int REQUEST_FAILED = 1307;//请求失败

    /**
     * The 9997 and 9999 codes are above the HTTP range, so they cannot collide with a forwarded
     * status such as 500.
     */
    public static final int SERVER_EXCEPTION = 9997;//服务器异常

    public static final int SYSTEM_UPGRADING = 9999;//系统维护升级中

    //nfdsdk
    public static final int DATA_DECRYPTION_FAILED = 100025;//数据解密失败

    /**
     * Codes in the 100000 range are far from both the small codes above and HTTP statuses, so a
     * caller can test for them by value alone.
     */
    public static final int DATA_PARSING_FAILED = 100026;//数据解析失败

    public static final int INTERFACE_NOT_AUTHORIZED = 100029;//接口没有授权

    public static final int NON_VALID_BASE64_DATA = 100100;//非法base64数据

    public static final int DECRYPTION_FAILED = 100101;//解密失败

    public static final int DECRYPTION_NOT_JSON = 100102;//解密出来的不是json

    public static final int PARAMETER_INCOMPLETE = 100103;//参数不完整

    public static final int AK_FORMAT_ERROR = 100104;//ak格式错误

    public static final int PACKAGE_NAME_FORMAT_ERROR = 100105;//包名格式错误

    public static final int NO_USER_INFORMATION_FOUND = 100106;//未找到用户信息

    public static final int SIGN_VALIDATION_FAILED = 100107;//签名验证失败

    public static final int SIGN_HAS_BEEN_USED = 100108;//签名已经使用

    public static final int AUTHENTICATION_FAILED = 100109;//认证失败

    public static final int TIME_STAMP_EXPIRES = 100110;//时间戳过期

    public static final int NFD_CONFIGURATION = 100200;//nfd配置错误

    public static final int NFD_MODULE = 100201;//nfd模块不支持

    public static final int MODULE_EXPIRED = 100202;//模块已到期
}
