/*
 * Takes StartSessionTask's outcome: an HTTP status with body, or an error code with an empty
 * string.
 */
package com.qihoo.makeupapi.vxproto;

interface IGetSessionObserver {
    public void getSessionData(int errCode, String respdata);
}
