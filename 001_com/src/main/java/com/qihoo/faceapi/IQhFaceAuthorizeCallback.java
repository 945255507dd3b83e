/*
 * Receives the asynchronous authorization result code, where zero means success according to
 * FaceAuthorizeError.
 */
package com.qihoo.faceapi;

public interface IQhFaceAuthorizeCallback {
    /**
     * @param err 授权结果码
     */
    void onFaceAuthorizeCallback(int err);
}
