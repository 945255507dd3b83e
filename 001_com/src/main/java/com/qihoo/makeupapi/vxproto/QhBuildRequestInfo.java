package com.qihoo.makeupapi.vxproto;

/**
 * The result of qhVxBuildRequest: request bytes, or null bytes with an error code.
 */
public class QhBuildRequestInfo {
    public byte[] buildData;
    public int   errCode;
}
