/*
 * Shared by the stand-in native libraries of stubs/ (see README): their log switch and version,
 * and their licence natives. A library defines STUB_TAG, its log tag, before it includes this.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static int logable = 0;

/* While the log switch is on, one line through android.util.Log under STUB_TAG. */
static void say(JNIEnv *env, const char *format, ...)
{
    if (!logable) return;
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, STUB_TAG), (*env)->NewStringUTF(env, line));
}

/* A licence request of the given class: buildData is the JSON's UTF-8 bytes (no encryption), errCode 0. */
static jobject build_request(JNIEnv *env, const char *request_class, jstring json)
{
    jclass info_class = (*env)->FindClass(env, request_class);
    jobject info = (*env)->NewObject(env, info_class, (*env)->GetMethodID(env, info_class, "<init>", "()V"));
    jobject bytes = (*env)->CallObjectMethod(env, json,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "getBytes", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, info_class, "buildData", "[B"), bytes);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, info_class, "errCode", "I"), 0);
    return info;
}

/* setLogable and getVersion of a library whose file defines API(type, name). */
#define LOG_NATIVES \
API(void, setLogable)(JNIEnv *env, jclass cls, jboolean on) \
{ \
    logable = on; \
    say(env, "setLogable(%d)", on); \
} \
API(jstring, getVersion)(JNIEnv *env, jclass cls) \
{ \
    say(env, "getVersion()"); \
    return (*env)->NewStringUTF(env, STUB_TAG " stand-in 1.0"); \
}

/*
 * The licence natives of a library whose file defines API(type, name):
 * the request is the JSON's UTF-8 bytes, every reply is a refusal, and no licence is granted.
 */
#define LICENCE_NATIVES(request_class) \
API(jobject, qhVxBuildRequest)(JNIEnv *env, jclass cls, jstring json) \
{ \
    say(env, "qhVxBuildRequest(json)"); \
    return build_request(env, request_class, json); \
} \
API(jint, qhVxParseResponse)(JNIEnv *env, jclass cls, jbyteArray data, jlong time_stamp) \
{ \
    say(env, "qhVxParseResponse(data, %lld)", (long long) time_stamp); \
    return -11; /* AUTHENT_ERROR */ \
} \
API(jboolean, isAuthorizeSuccess)(JNIEnv *env, jclass cls) \
{ \
    say(env, "isAuthorizeSuccess()"); \
    return JNI_FALSE; \
}
