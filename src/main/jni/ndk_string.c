/* libndk_string: the native half of com.lannoria.NDKString */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* the text backwards: "abc" gives "cba" (the text is ASCII, as Base64 is) */
JNIEXPORT jstring JNICALL Java_com_lannoria_NDKString_changeString(JNIEnv *env, jobject obj, jstring tenStr)
{
	const char *in = (*env)->GetStringUTFChars(env, tenStr, NULL);
	size_t n = strlen(in);
	char *out = malloc(n + 1);
	size_t i;
	jstring result;

	for (i = 0; i < n; i++) {
		out[i] = in[n - 1 - i];
	}
	out[n] = '\0';
	(*env)->ReleaseStringUTFChars(env, tenStr, in);
	result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}
