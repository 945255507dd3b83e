/*
 * Stand-in for libaisoften.so, the GPU renderer behind com.qihoo.makeup.gpu.QhMakeUpApi, which the
 * project does not ship. A plain stand-in, not the vendor's: it draws nothing; it keeps the
 * handles that init gives out and answers each call from its input (0 for a live handle, else -1).
 * Licence messages are not encrypted, and no licence is ever granted.
 */
#include <stdlib.h>
#include <string.h>

#define STUB_TAG "aisoften"
#include "stub_jni.h"

#define HANDLES 64

static int live[HANDLES];
static int next_handle = 0;
static char *overstate_face = NULL;

static int is_live(int handle) { return handle >= 0 && handle < HANDLES && live[handle]; }

/* A draw call: 0 for a live handle, else -1; the log line names the handle and the levels. */
static int draw(JNIEnv *env, const char *name, int handle, const float *levels, int count)
{
    char text[256] = "";
    for (int i = 0; i < count; i++)
        snprintf(text + strlen(text), sizeof text - strlen(text), i ? ", %.2f" : "%.2f", levels[i]);
    int result = is_live(handle) ? 0 : -1;
    say(env, "%s(handle %d, levels %s) = %d", name, handle, text, result);
    return result;
}

#define API(type, name) JNIEXPORT type JNICALL Java_com_qihoo_makeup_gpu_QhMakeUpApi_##name

API(jint, init)(JNIEnv *env, jclass cls, jobject bitmap, jint width, jint height)
{
    int handle = -1;
    if (bitmap && width > 0 && height > 0 && next_handle < HANDLES) {
        handle = next_handle++;
        live[handle] = 1;
    }
    say(env, "init(bitmap, %d, %d) = %d", width, height, handle);
    return handle;
}

API(jint, release)(JNIEnv *env, jclass cls, jint handle)
{
    int result = is_live(handle) ? 0 : -1;
    if (result == 0) live[handle] = 0;
    say(env, "release(handle %d) = %d", handle, result);
    return result;
}

API(jint, drawBitmap)(JNIEnv *env, jclass cls, jobject bitmap, jint det_width, jint det_height, jint rotate,
                      jint flip_width, jint flip_height, jint texture, jfloatArray points, jfloat soften,
                      jfloat enlarge_eye, jfloat shrink_jaw, jfloat shrink_face, jfloat scale)
{
    int result = bitmap ? 0 : -1;
    say(env, "drawBitmap(levels %.2f, %.2f, %.2f, %.2f, %.2f) = %d",
        soften, enlarge_eye, shrink_jaw, shrink_face, scale, result);
    return result;
}

API(jint, drawFrame)(JNIEnv *env, jclass cls, jint handle, jint det_width, jint det_height, jint rotate,
                     jint flip_width, jint flip_height, jint screen_width, jint screen_height, jint texture,
                     jint extra_texture, jobject cube, jobject texture_coords, jfloatArray matrix, jfloatArray points,
                     jfloat level, jfloat bleach, jfloat shrink_face, jfloat enlarge_eyes, jfloat scale)
{
    float levels[] = { level, bleach, shrink_face, enlarge_eyes, scale };
    return draw(env, "drawFrame", handle, levels, 5);
}

API(jint, drawFrameV2)(JNIEnv *env, jclass cls, jint handle, jint det_width, jint det_height, jint rotate,
                       jint flip_width, jint flip_height, jint screen_width, jint screen_height, jint extra_texture,
                       jobject cube, jobject texture_coords, jfloatArray matrix, jfloatArray points,
                       jfloat level, jfloat bleach, jfloat ruddy, jfloat chin, jfloat jawbone,
                       jfloat shrink_face, jfloat enlarge_eyes, jfloat scale)
{
    float levels[] = { level, bleach, ruddy, chin, jawbone, shrink_face, enlarge_eyes, scale };
    return draw(env, "drawFrameV2", handle, levels, 8);
}

API(jint, drawOverstateFrame)(JNIEnv *env, jclass cls, jint handle, jint det_width, jint det_height, jint rotate,
                              jint flip_width, jint flip_height, jint screen_width, jint screen_height, jint texture,
                              jint extra_texture, jobject cube, jobject texture_coords, jfloatArray matrix,
                              jfloatArray points, jfloat level, jfloat bleach, jfloat shrink_face, jfloat enlarge_eyes)
{
    float levels[] = { level, bleach, shrink_face, enlarge_eyes };
    return draw(env, "drawOverstateFrame", handle, levels, 4);
}

API(jint, setFrameBuffer)(JNIEnv *env, jclass cls, jint handle, jint frame_buffer)
{
    int result = is_live(handle) ? 0 : -1;
    say(env, "setFrameBuffer(handle %d, %d) = %d", handle, frame_buffer, result);
    return result;
}

API(jint, setUseOES)(JNIEnv *env, jclass cls, jint handle, jint use_oes)
{
    int result = is_live(handle) ? 0 : -1;
    say(env, "setUseOES(handle %d, %d) = %d", handle, use_oes, result);
    return result;
}

LOG_NATIVES

API(jint, loadOverstateModel)(JNIEnv *env, jclass cls, jstring path)
{
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *model = fopen(name, "rb");
    int result = model ? 0 : -1;
    if (model) fclose(model);
    say(env, "loadOverstateModel(%s) = %d", name, result);
    (*env)->ReleaseStringUTFChars(env, path, name);
    return result;
}

API(void, setOverstateFace)(JNIEnv *env, jclass cls, jstring path)
{
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    free(overstate_face);
    overstate_face = strdup(name);
    (*env)->ReleaseStringUTFChars(env, path, name);
    say(env, "setOverstateFace(%s)", overstate_face);
}

LICENCE_NATIVES("com/qihoo/makeupapi/vxproto/QhBuildRequestInfo")
