/*
 * Natives of com.fenveto.drone.video.YUVUtils: YUV420 planar (Y, then U, then V) to NV21 (Y, then
 * V and U interleaved).
 */
#include <jni.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_fenveto_drone_video_YUVUtils_yuv420toNV21(JNIEnv *env, jclass cls,
                                                                          jbyteArray olddata, jbyteArray newdata,
                                                                          jint width, jint height)
{
    jsize y_size = width * height;
    jsize q = y_size / 4;
    if (width <= 0 || height <= 0 || (*env)->GetArrayLength(env, olddata) < y_size + 2 * q ||
        (*env)->GetArrayLength(env, newdata) < y_size + 2 * q)
        return;
    unsigned char *src = (*env)->GetPrimitiveArrayCritical(env, olddata, NULL);
    unsigned char *dst = (*env)->GetPrimitiveArrayCritical(env, newdata, NULL);
    memcpy(dst, src, y_size);
    const unsigned char *u = src + y_size;
    const unsigned char *v = u + q;
    unsigned char *vu = dst + y_size;
    for (jsize i = 0; i < q; i++) {
        vu[2 * i] = v[i];
        vu[2 * i + 1] = u[i];
    }
    (*env)->ReleasePrimitiveArrayCritical(env, newdata, dst, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, olddata, src, JNI_ABORT);
}
