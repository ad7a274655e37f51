/*
 * Stand-in for the app's own native-lib (JNI for red.green.entertainment.libs.DeveloperKey): both
 * functions return an empty key; the key the app uses comes from remote config.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_red_green_entertainment_libs_DeveloperKey_getAPIKey(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_red_green_entertainment_libs_DeveloperKey_getAPIKeyAn(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}
