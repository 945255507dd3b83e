/*
 * Shared by the stand-in native libraries of stubs/ (see README): their log line and their
 * licence natives.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* One line through android.util.Log under the given tag. */
static void log_line(JNIEnv *env, const char *tag, const char *format, va_list args)
{
    char line[512];
    vsnprintf(line, sizeof line, format, args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, line));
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

/*
 * The licence natives of a library whose file defines API(type, name) and say(env, format, ...):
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
