/*
 * Stand-in for libqhfacesdk.so, the face engine behind com.qihoo.faceapi.QhFaceApi (the copies in
 * 001_com and 002_faceapi, which share one class name and so one set of JNI names). The project
 * does not ship that library. This is plain JNI code, not the vendor's algorithm: it computes its
 * answers from its input so that the project's code runs.
 * - A face is the bounding box of the pixels whose luma differs from the top-left pixel's luma by
 *   more than 32, with 95 points on the ellipse inscribed in it.
 * - A feature is the mean luma of an 8x8 grid over a box, less its mean, scaled to length 1.
 * - Licence messages are not encrypted, and no licence is ever granted.
 */
#include <math.h>
#include <stdlib.h>

#define STUB_TAG "qhfacesdk"
#include "stub_jni.h"

#define POINTS 95
#define GRID 8
#define FEATURES (GRID * GRID)

static int max_face_count = 0;

/* A picture as luma, one byte a pixel. */
typedef struct { int width, height; unsigned char *luma; } picture;
/* A box: left, top inclusive; right, bottom exclusive. */
typedef struct { int left, top, right, bottom; } box;

static int luma_of(int r, int g, int b) { return (299 * r + 587 * g + 114 * b) / 1000; }

static int bitmap_picture(JNIEnv *env, jobject bitmap, picture *pic)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    pic->width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    pic->height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    int n = pic->width * pic->height;
    jintArray pixels = (*env)->NewIntArray(env, n);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           pixels, 0, pic->width, 0, 0, pic->width, pic->height);
    if ((*env)->ExceptionCheck(env)) return -1;
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    pic->luma = malloc(n > 0 ? n : 1);
    for (int i = 0; i < n; i++)
        pic->luma[i] = luma_of((argb[i] >> 16) & 0xff, (argb[i] >> 8) & 0xff, argb[i] & 0xff);
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
    return 0;
}

/* Pixel formats: FACE_PIXEL_FORMAT_YUV420P 1, YUVI420 2, NV21 4 (luma first), RGBA8888 8. */
static void data_picture(JNIEnv *env, jbyteArray data, int width, int height, int format, picture *pic)
{
    int n = width * height;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    pic->width = width;
    pic->height = height;
    pic->luma = malloc(n > 0 ? n : 1);
    for (int i = 0; i < n; i++) {
        unsigned char *p = (unsigned char *) bytes + (format == 8 ? 4 * i : i);
        pic->luma[i] = format == 8 ? luma_of(p[0], p[1], p[2]) : p[0];
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

/* The box of the pixels that stand out from the top-left one; 0 when there are none. */
static int face_box(const picture *pic, box *b)
{
    b->left = pic->width; b->top = pic->height; b->right = 0; b->bottom = 0;
    if (pic->width <= 0 || pic->height <= 0) return 0;
    int ground = pic->luma[0];
    for (int y = 0; y < pic->height; y++)
        for (int x = 0; x < pic->width; x++)
            if (abs(pic->luma[y * pic->width + x] - ground) > 32) {
                if (x < b->left) b->left = x;
                if (y < b->top) b->top = y;
                if (x >= b->right) b->right = x + 1;
                if (y >= b->bottom) b->bottom = y + 1;
            }
    return b->right > b->left;
}

static jobjectArray detect(JNIEnv *env, picture *pic)
{
    jclass info_class = (*env)->FindClass(env, "com/qihoo/faceapi/util/QhFaceInfo");
    box b;
    int found = face_box(pic, &b) && max_face_count > 0;
    free(pic->luma);
    jobjectArray faces = (*env)->NewObjectArray(env, found, info_class, NULL);
    if (!found) return faces;

    jobject info = (*env)->NewObject(env, info_class, (*env)->GetMethodID(env, info_class, "<init>", "()V"));
    jobject rect = (*env)->GetObjectField(env, info,
            (*env)->GetFieldID(env, info_class, "faceRect", "Landroid/graphics/Rect;"));
    (*env)->CallVoidMethod(env, rect, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, rect), "set", "(IIII)V"),
                           b.left, b.top, b.right, b.bottom);
    float points[2 * POINTS];
    float cx = (b.left + b.right) / 2.0f, cy = (b.top + b.bottom) / 2.0f;
    for (int i = 0; i < POINTS; i++) {
        double angle = 2 * M_PI * i / POINTS;
        points[2 * i] = cx + (b.right - b.left) / 2.0f * (float) cos(angle);
        points[2 * i + 1] = cy + (b.bottom - b.top) / 2.0f * (float) sin(angle);
    }
    jfloatArray info_points = (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, info_class, "points", "[F"));
    (*env)->SetFloatArrayRegion(env, info_points, 0, 2 * POINTS, points);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, info_class, "id", "I"), 0);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, info_class, "pointsNum", "I"), POINTS);
    const char *attributes[] = { "gender", "age", "smile", "glass", "look", "openMouth" };
    for (int i = 0; i < 6; i++)
        (*env)->SetIntField(env, info, (*env)->GetFieldID(env, info_class, attributes[i], "I"), -1);
    (*env)->SetObjectArrayElement(env, faces, 0, info);
    return faces;
}

static jfloatArray feature(JNIEnv *env, const picture *pic, box b)
{
    double sum[FEATURES] = { 0 }, count[FEATURES] = { 0 }, mean = 0, length = 0;
    float out[FEATURES];
    int width = b.right - b.left, height = b.bottom - b.top;
    for (int y = b.top; y < b.bottom; y++)
        for (int x = b.left; x < b.right; x++) {
            int cell = (y - b.top) * GRID / height * GRID + (x - b.left) * GRID / width;
            sum[cell] += pic->luma[y * pic->width + x];
            count[cell]++;
        }
    for (int i = 0; i < FEATURES; i++) {
        sum[i] = count[i] > 0 ? sum[i] / count[i] : 0;
        mean += sum[i] / FEATURES;
    }
    for (int i = 0; i < FEATURES; i++) length += (sum[i] - mean) * (sum[i] - mean);
    length = sqrt(length);
    for (int i = 0; i < FEATURES; i++) out[i] = length > 0 ? (float) ((sum[i] - mean) / length) : 0;
    jfloatArray result = (*env)->NewFloatArray(env, FEATURES);
    (*env)->SetFloatArrayRegion(env, result, 0, FEATURES, out);
    return result;
}

static box whole(const picture *pic) { return (box) { 0, 0, pic->width, pic->height }; }

#define API(type, name) JNIEXPORT type JNICALL Java_com_qihoo_faceapi_QhFaceApi_##name

LOG_NATIVES

API(jint, faceDetectInit)(JNIEnv *env, jclass cls, jstring dir, jint max_faces, jboolean attributes)
{
    const char *path = dir ? (*env)->GetStringUTFChars(env, dir, NULL) : NULL;
    say(env, "faceDetectInit(%s, %d, %d)", path ? path : "null", max_faces, attributes);
    if (path) (*env)->ReleaseStringUTFChars(env, dir, path);
    max_face_count = max_faces;
    return 0;
}

API(void, faceDetectDestroy)(JNIEnv *env, jclass cls)
{
    say(env, "faceDetectDestroy()");
    max_face_count = 0;
}

API(jobjectArray, faceDetectBitmap)(JNIEnv *env, jclass cls, jobject bitmap, jint normal_size, jint rotate)
{
    say(env, "faceDetectBitmap(bitmap, %d, %d)", normal_size, rotate);
    picture pic;
    if (bitmap_picture(env, bitmap, &pic)) return NULL;
    return detect(env, &pic);
}

API(jobjectArray, faceDetectData)(JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height,
                                  jint rotate, jint format)
{
    say(env, "faceDetectData(data, %d, %d, %d, %d)", width, height, rotate, format);
    picture pic;
    data_picture(env, data, width, height, format, &pic);
    return detect(env, &pic);
}

API(jobjectArray, faceDetectData2)(JNIEnv *env, jclass cls, jbyteArray data, jint normal_size, jint width,
                                   jint height, jint rotate, jint format)
{
    say(env, "faceDetectData2(data, %d, %d, %d, %d, %d)", normal_size, width, height, rotate, format);
    picture pic;
    data_picture(env, data, width, height, format, &pic);
    return detect(env, &pic);
}

API(jfloatArray, faceRecogBitmap)(JNIEnv *env, jclass cls, jobject bitmap, jint normal_size, jint rotate)
{
    say(env, "faceRecogBitmap(bitmap, %d, %d)", normal_size, rotate);
    picture pic;
    if (bitmap_picture(env, bitmap, &pic)) return NULL;
    box b;
    if (!face_box(&pic, &b)) b = whole(&pic);
    jfloatArray result = feature(env, &pic, b);
    free(pic.luma);
    return result;
}

API(jobjectArray, faceRecogBitmap2)(JNIEnv *env, jclass cls, jobject bitmap, jint normal_size, jint rotate,
                                    jint face_count, jobjectArray points)
{
    say(env, "faceRecogBitmap2(bitmap, %d, %d, %d, points)", normal_size, rotate, face_count);
    picture pic;
    if (bitmap_picture(env, bitmap, &pic)) return NULL;
    jobjectArray result = (*env)->NewObjectArray(env, face_count, (*env)->FindClass(env, "[F"), NULL);
    for (int f = 0; f < face_count; f++) {
        jfloatArray face = (*env)->GetObjectArrayElement(env, points, f);
        int n = (*env)->GetArrayLength(env, face) / 2;
        jfloat *xy = (*env)->GetFloatArrayElements(env, face, NULL);
        float left = pic.width, top = pic.height, right = 0, bottom = 0;
        for (int i = 0; i < n; i++) {
            left = fminf(left, xy[2 * i]);
            right = fmaxf(right, xy[2 * i]);
            top = fminf(top, xy[2 * i + 1]);
            bottom = fmaxf(bottom, xy[2 * i + 1]);
        }
        (*env)->ReleaseFloatArrayElements(env, face, xy, JNI_ABORT);
        box b = { fmaxf(floorf(left), 0), fmaxf(floorf(top), 0),
                  fminf(ceilf(right), pic.width), fminf(ceilf(bottom), pic.height) };
        if (b.right <= b.left || b.bottom <= b.top) b = whole(&pic);
        (*env)->SetObjectArrayElement(env, result, f, feature(env, &pic, b));
    }
    free(pic.luma);
    return result;
}

API(jboolean, faceRecogVerify)(JNIEnv *env, jclass cls, jfloatArray first, jfloatArray second)
{
    say(env, "faceRecogVerify(features, features)");
    if (!first || !second) return JNI_FALSE;
    int n = (*env)->GetArrayLength(env, first);
    if (n != (*env)->GetArrayLength(env, second)) return JNI_FALSE;
    jfloat *a = (*env)->GetFloatArrayElements(env, first, NULL);
    jfloat *b = (*env)->GetFloatArrayElements(env, second, NULL);
    double dot = 0, aa = 0, bb = 0;
    for (int i = 0; i < n; i++) {
        dot += a[i] * b[i];
        aa += a[i] * a[i];
        bb += b[i] * b[i];
    }
    (*env)->ReleaseFloatArrayElements(env, first, a, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, second, b, JNI_ABORT);
    return aa > 0 && bb > 0 && dot / sqrt(aa * bb) >= 0.9;
}

API(jint, setMaskList)(JNIEnv *env, jclass cls, jint width, jint height, jint flag)
{
    say(env, "setMaskList(%d, %d, %d)", width, height, flag);
    return 0;
}

/* Paints each point as a 3x3 square of one colour; the paths are not read. */
API(jint, getFaceMask)(JNIEnv *env, jclass cls, jobject bitmap, jstring mask_path, jstring points_path,
                       jfloatArray points, jint count, jint first, jint second)
{
    say(env, "getFaceMask(bitmap, path, path, points, %d, %d, %d)", count, first, second);
    jclass bitmap_class = (*env)->GetObjectClass(env, bitmap);
    int width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmap_class, "getWidth", "()I"));
    int height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmap_class, "getHeight", "()I"));
    jmethodID set_pixel = (*env)->GetMethodID(env, bitmap_class, "setPixel", "(III)V");
    jfloat *xy = (*env)->GetFloatArrayElements(env, points, NULL);
    for (int i = 0; i < count && !(*env)->ExceptionCheck(env); i++)
        for (int y = (int) xy[2 * i + 1] - 1; y <= (int) xy[2 * i + 1] + 1; y++)
            for (int x = (int) xy[2 * i] - 1; x <= (int) xy[2 * i] + 1; x++)
                if (x >= 0 && y >= 0 && x < width && y < height)
                    (*env)->CallVoidMethod(env, bitmap, set_pixel, x, y, (jint) 0xff00ff00);
    (*env)->ReleaseFloatArrayElements(env, points, xy, JNI_ABORT);
    return 0;
}

API(void, faceMaskDestroy)(JNIEnv *env, jclass cls)
{
    say(env, "faceMaskDestroy()");
}

LICENCE_NATIVES("com/qihoo/faceapi/util/QhBuildRequestInfo")
