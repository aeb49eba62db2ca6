/*
 * Stand-in for lib3DES, the native library behind JalvaRa.My3DesAlgorithm (not shipped with
 * the project). Real 3DES (DES-EDE3, ECB, PKCS#5 padding) through OpenSSL's EVP interface.
 * Arguments in the order DataProcess passes them: input, 24-byte key, output, input length.
 * Returns the output length, or -1 on any failure (a wrong key shows as bad padding).
 */
#include <jni.h>
#include <openssl/evp.h>

static jint des3(JNIEnv *env, jbyteArray in, jbyteArray key, jbyteArray out, jint len, int enc)
{
	if (in == NULL || key == NULL || out == NULL || len < 0
			|| (*env)->GetArrayLength(env, key) < 24
			|| (*env)->GetArrayLength(env, in) < len
			|| (*env)->GetArrayLength(env, out) < len + 8)
		return -1;
	jbyte *pin = (*env)->GetByteArrayElements(env, in, NULL);
	jbyte *pkey = (*env)->GetByteArrayElements(env, key, NULL);
	jbyte *pout = (*env)->GetByteArrayElements(env, out, NULL);
	int n1 = 0, n2 = 0, ok = 0;
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
	if (ctx != NULL
			&& EVP_CipherInit_ex(ctx, EVP_des_ede3_ecb(), NULL, (unsigned char *) pkey, NULL, enc)
			&& EVP_CipherUpdate(ctx, (unsigned char *) pout, &n1, (unsigned char *) pin, len)
			&& EVP_CipherFinal_ex(ctx, (unsigned char *) pout + n1, &n2))
		ok = 1;
	EVP_CIPHER_CTX_free(ctx);
	(*env)->ReleaseByteArrayElements(env, in, pin, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, key, pkey, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out, pout, 0);
	return ok ? n1 + n2 : -1;
}

JNIEXPORT jint JNICALL Java_JalvaRa_My3DesAlgorithm_Encrypt(JNIEnv *env, jclass cls,
		jbyteArray in, jbyteArray key, jbyteArray out, jint len)
{
	return des3(env, in, key, out, len, 1);
}

JNIEXPORT jint JNICALL Java_JalvaRa_My3DesAlgorithm_Decrypt(JNIEnv *env, jclass cls,
		jbyteArray in, jbyteArray key, jbyteArray out, jint len)
{
	return des3(env, in, key, out, len, 0);
}
