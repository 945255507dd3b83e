/*
 * Native request-builder result; VxProtoEcho sends buildData when non-null, else reports errCode.
 */
package com.qihoo.faceapi.util;

public class QhBuildRequestInfo {
    // 0为成功，否则为错误码
    public int errCode;
    // 返回的加密信息
    public byte[] buildData;
}
