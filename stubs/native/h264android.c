/*
 * Stand-in for libH264Android, the H.264 decoder behind JalvaRa.H264VideoWansview (not shipped
 * with the project). It takes the stream's bytes and counts them, decodes nothing: no frame
 * size, no frame (OutFrameData gives -1), and silent audio paced at the rate AudioPlay plays.
 */
#include <jni.h>
#include <string.h>
#include <time.h>

static long received;

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_init(JNIEnv *env, jclass cls)
{
	received = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_finit(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_getHeight(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_getWidth(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_getSize(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_getFrame(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_PackData(JNIEnv *env, jclass cls,
		jbyteArray data, jint len)
{
	received += len;
	return len;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_P2PPackData(JNIEnv *env, jclass cls,
		jbyteArray data, jint len)
{
	received += len;
	return len;
}

JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_OutFrameData(JNIEnv *env, jclass cls,
		jbyteArray data)
{
	return -1;
}

/* 8 kHz, 16-bit mono: a buffer's worth of silence, handed out at playing speed */
JNIEXPORT jint JNICALL Java_JalvaRa_H264VideoWansview_getAudioData(JNIEnv *env, jclass cls,
		jbyteArray data)
{
	jsize len = (*env)->GetArrayLength(env, data);
	jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
	memset(p, 0, len);
	(*env)->ReleaseByteArrayElements(env, data, p, 0);
	long ms = len / 16;
	struct timespec ts = { ms / 1000, (ms % 1000) * 1000000L };
	nanosleep(&ts, NULL);
	return len;
}
