/*
 * Receives one integer authentication result, either a native result or an Error code.
 */
package com.qihoo.faceapi;

/**
 * callback接口，认证结果返回
 */
public interface IQhFaceApiCallback {
    void onAuthentCallback(int value);
}
