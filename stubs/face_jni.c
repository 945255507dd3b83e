/*
 * Stand-in for libface_jni.so (com.bralefen.jni.FacePoints), which the project does not ship.
 * Plain JNI code, not the vendor's: it carries one point from the face-detection frame to the
 * screen, turned by `rotate` degrees (0, 90, 180, 270 clockwise), mirrored where flipWidth or
 * flipHeight is non-zero, and scaled to the screen's size.
 */
#include <jni.h>

JNIEXPORT jfloatArray JNICALL Java_com_bralefen_jni_FacePoints_TransformPonits(JNIEnv *env, jclass cls,
        jfloat x, jfloat y, jfloat det_width, jfloat det_height, jfloat rotate,
        jfloat flip_width, jfloat flip_height, jfloat screen_width, jfloat screen_height)
{
    float px = x, py = y, width = det_width, height = det_height;
    switch ((int) rotate) {
    case 90:  px = det_height - y; py = x; width = det_height; height = det_width; break;
    case 180: px = det_width - x; py = det_height - y; break;
    case 270: px = y; py = det_width - x; width = det_height; height = det_width; break;
    }
    if (flip_width != 0) px = width - px;
    if (flip_height != 0) py = height - py;
    jfloat out[2] = { px * screen_width / width, py * screen_height / height };
    jfloatArray result = (*env)->NewFloatArray(env, 2);
    (*env)->SetFloatArrayRegion(env, result, 0, 2, out);
    return result;
}
