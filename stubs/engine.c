/*
 * Stand-in for the native game engine (libStarNDK and libStarAndroidGame), which is not part of
 * this project. It has no game logic and never calls back into Java: it implements only the
 * natives that the Java side calls and writes each call, with its arguments, to the Android log
 * under the tag "StarNDK", so that a run or a test can read what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "StarNDK");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

#define ACTIVITY(name) JNICALL Java_com_sa_chem5_StarNDKActivity_##name
#define LIB(name) JNICALL Java_com_sa_chem5_StarNDKLib_##name
#define VIEW(name) JNICALL Java_com_sa_chem5_StarNDKView_##name

JNIEXPORT void ACTIVITY(StarStart)(JNIEnv *env, jclass c) { say(env, "StarStart()"); }
JNIEXPORT void ACTIVITY(StarRestart)(JNIEnv *env, jclass c) { say(env, "StarRestart()"); }
JNIEXPORT void ACTIVITY(StarPause)(JNIEnv *env, jclass c) { say(env, "StarPause()"); }
JNIEXPORT void ACTIVITY(StarResume)(JNIEnv *env, jclass c) { say(env, "StarResume()"); }
JNIEXPORT void ACTIVITY(StarStop)(JNIEnv *env, jclass c) { say(env, "StarStop()"); }
JNIEXPORT void ACTIVITY(StarDestroy)(JNIEnv *env, jclass c) { say(env, "StarDestroy()"); }

JNIEXPORT void ACTIVITY(SetAssetManager)(JNIEnv *env, jclass c, jobject assets) {
    say(env, "SetAssetManager(%s)", assets ? "AssetManager" : "null");
}

JNIEXPORT void ACTIVITY(SetFacebookIdAndName)(JNIEnv *env, jclass c, jstring id, jstring name) {
    const char *a = (*env)->GetStringUTFChars(env, id, NULL);
    const char *b = (*env)->GetStringUTFChars(env, name, NULL);
    say(env, "SetFacebookIdAndName(%s, %s)", a, b);
    (*env)->ReleaseStringUTFChars(env, id, a);
    (*env)->ReleaseStringUTFChars(env, name, b);
}

JNIEXPORT void ACTIVITY(SetTextBox)(JNIEnv *env, jclass c, jstring text, jint index) {
    const char *a = (*env)->GetStringUTFChars(env, text, NULL);
    say(env, "SetTextBox(%s, %d)", a, index);
    (*env)->ReleaseStringUTFChars(env, text, a);
}

JNIEXPORT void LIB(init)(JNIEnv *env, jclass c, jint width, jint height) {
    say(env, "init(%d, %d)", width, height);
}

JNIEXPORT void LIB(step)(JNIEnv *env, jclass c) { say(env, "step()"); }

/* The bytes are written as their count and their sum, which tells whether all of them arrived. */
JNIEXPORT void LIB(SetByteArray)(JNIEnv *env, jclass c, jbyteArray buffer, jint size) {
    long long sum = 0;
    if (size > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
        for (jint i = 0; i < size; i++) {
            sum += (unsigned char) bytes[i];
        }
        (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    }
    say(env, "SetByteArray(%d bytes, sum %lld)", size, sum);
}

JNIEXPORT void VIEW(TouchDown)(JNIEnv *env, jclass c, jint idx, jfloat x, jfloat y) {
    say(env, "TouchDown(%d, %.1f, %.1f)", idx, x, y);
}
JNIEXPORT void VIEW(TouchDownCount)(JNIEnv *env, jclass c, jint count) { say(env, "TouchDownCount(%d)", count); }
JNIEXPORT void VIEW(TouchMove)(JNIEnv *env, jclass c, jint idx, jfloat x, jfloat y) {
    say(env, "TouchMove(%d, %.1f, %.1f)", idx, x, y);
}
JNIEXPORT void VIEW(TouchMoveCount)(JNIEnv *env, jclass c, jint count) { say(env, "TouchMoveCount(%d)", count); }
JNIEXPORT void VIEW(TouchUp)(JNIEnv *env, jclass c, jint idx, jfloat x, jfloat y) {
    say(env, "TouchUp(%d, %.1f, %.1f)", idx, x, y);
}
JNIEXPORT void VIEW(TouchUpCount)(JNIEnv *env, jclass c, jint count) { say(env, "TouchUpCount(%d)", count); }
