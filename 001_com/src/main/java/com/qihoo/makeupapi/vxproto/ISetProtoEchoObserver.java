/*
 * Takes the single result code that VxProtoEcho reports for an authorization attempt.
 */
package com.qihoo.makeupapi.vxproto;

public interface ISetProtoEchoObserver {
    public void setProtoEcho(int errCode);
}
