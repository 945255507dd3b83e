/*
 * Delivers the final authentication result code; QhFaceApi forwards it onward.
 */
package com.qihoo.faceapi.vxproto;

/**
 * 功       能: 通知验证结果
 */

public interface ISetProtoEchoObserver {
    void setProtoEcho(int value);
}
