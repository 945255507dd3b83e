/*
 * Stand-in for libyuvjni.so (com.ralnoria.jni.LibYuv), which the project does not ship.
 * Plain JNI glue that hands the work on to Debian's libyuv: ConvertToI420 from an NV21 frame,
 * cropping dstWidth x dstHeight at (left, top) and rotating by `degree`, I420 written into dst.
 */
#include <jni.h>
#include <libyuv.h>

JNIEXPORT jint JNICALL Java_com_ralnoria_jni_LibYuv_turnAndRotation(JNIEnv *env, jclass cls,
        jbyteArray src, jint src_width, jint src_height, jbyteArray dst,
        jint left, jint top, jint dst_width, jint dst_height, jint degree)
{
    int turned = degree == 90 || degree == 270;
    int out_width = turned ? dst_height : dst_width;
    int out_height = turned ? dst_width : dst_height;
    int half_width = (out_width + 1) / 2, half_height = (out_height + 1) / 2;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
    uint8_t *y = (uint8_t *) out;
    uint8_t *u = y + out_width * out_height;
    uint8_t *v = u + half_width * half_height;
    int result = ConvertToI420((const uint8_t *) in, (size_t) (*env)->GetArrayLength(env, src),
                               y, out_width, u, half_width, v, half_width,
                               left, top, src_width, src_height, dst_width, dst_height,
                               (enum RotationMode) degree, FOURCC_NV21);
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    return result;
}
