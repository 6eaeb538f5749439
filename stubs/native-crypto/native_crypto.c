/*
 * Stand-in for the tool's native-crypto library, which can't be had. It encrypts and decrypts
 * a whole file with OpenSSL in the format of the tool's Java path: AES-128-CBC with PKCS#5
 * padding, the key derived from the given text by PBKDF2-HMAC-SHA1 (salt "examplesalt", 10
 * rounds) and the IV "1234567887654321". A null output file means the input is overwritten.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

static unsigned char *read_all(const char *path, long *len) {
	FILE *f = fopen(path, "rb");
	unsigned char *buf = NULL;
	if (f == NULL) return NULL;
	if (fseek(f, 0, SEEK_END) == 0 && (*len = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0) {
		buf = malloc(*len + 1);
		if (buf != NULL && fread(buf, 1, *len, f) != (size_t) *len) {
			free(buf);
			buf = NULL;
		}
	}
	fclose(f);
	return buf;
}

static jboolean crypt_file(JNIEnv *env, jstring jin, jstring jout, jstring jkey, int enc) {
	const char *in = (*env)->GetStringUTFChars(env, jin, NULL);
	const char *out = jout != NULL ? (*env)->GetStringUTFChars(env, jout, NULL) : in;
	const char *pass = (*env)->GetStringUTFChars(env, jkey, NULL);
	unsigned char key[16];
	const unsigned char *iv = (const unsigned char *) "1234567887654321";
	long len = 0;
	int n1 = 0, n2 = 0;
	jboolean ok = JNI_FALSE;
	unsigned char *data = read_all(in, &len);
	unsigned char *res = data != NULL ? malloc(len + 32) : NULL;
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();

	if (res != NULL && ctx != NULL
			&& PKCS5_PBKDF2_HMAC_SHA1(pass, strlen(pass), (const unsigned char *) "examplesalt", 11, 10, sizeof key, key)
			&& EVP_CipherInit_ex(ctx, EVP_aes_128_cbc(), NULL, key, iv, enc)
			&& EVP_CipherUpdate(ctx, res, &n1, data, (int) len)
			&& EVP_CipherFinal_ex(ctx, res + n1, &n2)) {
		FILE *f = fopen(out, "wb");
		if (f != NULL) {
			ok = fwrite(res, 1, n1 + n2, f) == (size_t) (n1 + n2) ? JNI_TRUE : JNI_FALSE;
			if (fclose(f) != 0) ok = JNI_FALSE;
		}
	}
	EVP_CIPHER_CTX_free(ctx);
	free(data);
	free(res);
	if (jout != NULL) (*env)->ReleaseStringUTFChars(env, jout, out);
	(*env)->ReleaseStringUTFChars(env, jin, in);
	(*env)->ReleaseStringUTFChars(env, jkey, pass);
	return ok;
}

JNIEXPORT jboolean JNICALL Java_com_cyretra_retailmode_tool_NativeInterface_C_1Encrypt(
		JNIEnv *env, jobject self, jstring in, jstring out, jstring key) {
	return crypt_file(env, in, out, key, 1);
}

JNIEXPORT jboolean JNICALL Java_com_cyretra_retailmode_tool_NativeInterface_C_1Decrypt(
		JNIEnv *env, jobject self, jstring in, jstring out, jstring key) {
	return crypt_file(env, in, out, key, 0);
}
