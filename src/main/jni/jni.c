/* libjni: the native half of com.lannoria.dorsatec.util.Utils */
#include <jni.h>
#include <stdio.h>

/* the chars' codes as decimal numbers joined by commas: {100, 102} gives "100,102" */
JNIEXPORT jstring JNICALL Java_com_lannoria_dorsatec_util_Utils_unimplementedString(JNIEnv *env, jobject obj, jcharArray code)
{
	jsize n = (*env)->GetArrayLength(env, code);
	jchar *chars = (*env)->GetCharArrayElements(env, code, NULL);
	char buf[7 * n + 1];
	int len = 0;
	jsize i;

	buf[0] = '\0';
	for (i = 0; i < n; i++) {
		len += sprintf(buf + len, i == 0 ? "%d" : ",%d", chars[i]);
	}
	(*env)->ReleaseCharArrayElements(env, code, chars, JNI_ABORT);
	return (*env)->NewStringUTF(env, buf);
}

/* one digit from a number */
JNIEXPORT jint JNICALL Java_com_lannoria_dorsatec_util_Utils_getKey(JNIEnv *env, jobject obj, jint param)
{
	return (param * 7 + 3) % 10;
}
