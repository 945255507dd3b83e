/*
 * Receives the raw server response body; an empty string signals failure.
 */
package com.qihoo.faceapi.vxproto;

/**
 * 功       能: 解析云验证返回的信息
 */

interface IGetSessionObserver {
    void getSessionData(String response);
}
