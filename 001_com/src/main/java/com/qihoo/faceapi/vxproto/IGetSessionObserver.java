/*
 * Package-private hook through which StartSessionTask reports an HTTP status or an error code
 * along with the response text.
 */
package com.qihoo.faceapi.vxproto;

interface IGetSessionObserver {
    void getSessionData(int httpCode /*服务器返回code */, String message /* 服务器返回数据 */);
}
