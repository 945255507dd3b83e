/*
 * Receives the code QhMakeUpApi.authorize reports, possibly on a background thread.
 */
package com.qihoo.makeup.gpu;

public interface IQhMakeUpAuthorizeCallback {
    void onMakeUpAuthorizeCallback(int errCode);
}
