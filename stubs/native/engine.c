/*
 * Stand-in for the game's native engine (libmain.so), which is not rebuilt here. It implements
 * every native method of the Java code; each prints one line "Class.method arg..." through
 * System.out.println, called via JNI, and returns a plain value where Java expects one. Byte arrays
 * print as their length, strings and string or int arrays as their values, other objects as their
 * class name.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

typedef struct {
    char text[8192];
    size_t len;
} Line;

static void add(Line *line, const char *text) {
    size_t n = strlen(text);
    if (line->len + n >= sizeof(line->text)) n = sizeof(line->text) - line->len - 1;
    memcpy(line->text + line->len, text, n);
    line->len += n;
    line->text[line->len] = 0;
}

static void add_whole(Line *line, const char *format, long long value) {
    char text[64];
    snprintf(text, sizeof(text), format, value);
    add(line, text);
}

static void add_long(Line *line, long long value) { add_whole(line, " %lld", value); }

static void add_double(Line *line, double value) {
    char text[64];
    snprintf(text, sizeof(text), " %g", value);
    add(line, text);
}

static void add_string(JNIEnv *env, Line *line, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    add(line, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void add_object(JNIEnv *env, Line *line, jobject value) {
    add(line, " ");
    if (value == NULL) {
        add(line, "null");
        return;
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jclass stringArray = (*env)->FindClass(env, "[Ljava/lang/String;");
    jclass intArray = (*env)->FindClass(env, "[I");
    jclass byteArray = (*env)->FindClass(env, "[B");
    if ((*env)->IsInstanceOf(env, value, stringClass)) {
        add_string(env, line, (jstring) value);
    } else if ((*env)->IsInstanceOf(env, value, byteArray)) {
        add_whole(line, "byte[%lld]", (*env)->GetArrayLength(env, (jarray) value));
    } else if ((*env)->IsInstanceOf(env, value, stringArray)) {
        jsize n = (*env)->GetArrayLength(env, (jarray) value);
        add(line, "[");
        for (jsize i = 0; i < n; i++) {
            jobject item = (*env)->GetObjectArrayElement(env, (jobjectArray) value, i);
            if (i > 0) add(line, ",");
            if (item == NULL) add(line, "null"); else add_string(env, line, (jstring) item);
        }
        add(line, "]");
    } else if ((*env)->IsInstanceOf(env, value, intArray)) {
        jsize n = (*env)->GetArrayLength(env, (jarray) value);
        jint *items = (*env)->GetIntArrayElements(env, (jintArray) value, NULL);
        add(line, "[");
        for (jsize i = 0; i < n; i++) add_whole(line, i > 0 ? ",%lld" : "%lld", items[i]);
        add(line, "]");
        (*env)->ReleaseIntArrayElements(env, (jintArray) value, items, JNI_ABORT);
    } else {
        jclass klass = (*env)->GetObjectClass(env, value);
        jclass classClass = (*env)->FindClass(env, "java/lang/Class");
        jmethodID getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
        add_string(env, line, (jstring) (*env)->CallObjectMethod(env, klass, getName));
    }
}

static void say(JNIEnv *env, Line *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line->text));
}

#define BEGIN(name) Line line = {{0}, 0}; add(&line, name)
#define END() say(env, &line)

/* com.g5e.KDNativeActivity */

JNIEXPORT void JNICALL Java_com_g5e_KDNativeActivity_onCreateNative(JNIEnv *env, jobject self, jobjectArray args) {
    BEGIN("KDNativeActivity.onCreateNative"); add_object(env, &line, args); END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeActivity_onDestroyNative(JNIEnv *env, jobject self) {
    BEGIN("KDNativeActivity.onDestroyNative"); END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeActivity_onPauseNative(JNIEnv *env, jobject self) {
    BEGIN("KDNativeActivity.onPauseNative"); END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeActivity_onResumeNative(JNIEnv *env, jobject self) {
    BEGIN("KDNativeActivity.onResumeNative"); END();
}

/* com.g5e.KDNativeContext */

JNIEXPORT void JNICALL Java_com_g5e_KDNativeContext_start(JNIEnv *env, jobject self) {
    BEGIN("KDNativeContext.start"); END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeContext_stop(JNIEnv *env, jobject self) {
    BEGIN("KDNativeContext.stop"); END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeContext_onRequestPermissionsResult(JNIEnv *env, jobject self,
        jint requestCode, jobjectArray permissions, jintArray grantResults) {
    BEGIN("KDNativeContext.onRequestPermissionsResult");
    add_long(&line, requestCode); add_object(env, &line, permissions); add_object(env, &line, grantResults);
    END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeContext_onConfigurationChanged(JNIEnv *env, jobject self, jobject config) {
    BEGIN("KDNativeContext.onConfigurationChanged"); add_object(env, &line, config); END();
}

/* com.g5e.KDNativeCallback */

JNIEXPORT void JNICALL Java_com_g5e_KDNativeCallback_invoke(JNIEnv *env, jclass klass, jlong context, jlong function) {
    BEGIN("KDNativeCallback.invoke"); add_long(&line, context); add_long(&line, function); END();
}

/* com.g5e.KDNativeStore */

JNIEXPORT void JNICALL Java_com_g5e_KDNativeStore_OnFinishCallback(JNIEnv *env, jobject self, jlong callback, jint status) {
    BEGIN("KDNativeStore.OnFinishCallback"); add_long(&line, callback); add_long(&line, status); END();
}

JNIEXPORT void JNICALL Java_com_g5e_KDNativeStore_OnRequestStateChanged(JNIEnv *env, jobject self, jobject request) {
    BEGIN("KDNativeStore.OnRequestStateChanged"); add_object(env, &line, request); END();
}

/* com.g5e.pgpl */

JNIEXPORT void JNICALL Java_com_g5e_pgpl_GeoLocation_CallbackGetPosition(JNIEnv *env, jobject self,
        jint status, jfloat latitude, jfloat longitude) {
    BEGIN("GeoLocation.CallbackGetPosition");
    add_long(&line, status); add_double(&line, latitude); add_double(&line, longitude);
    END();
}

JNIEXPORT void JNICALL Java_com_g5e_pgpl_PhotoHelper_OnPictureTaken(JNIEnv *env, jobject self, jbyteArray buffer) {
    BEGIN("PhotoHelper.OnPictureTaken"); add_object(env, &line, buffer); END();
}

JNIEXPORT void JNICALL Java_com_g5e_pgpl_PasswordManager_OnLoadCredentials(JNIEnv *env, jobject self,
        jstring userName, jstring password) {
    BEGIN("PasswordManager.OnLoadCredentials"); add_object(env, &line, userName); add_object(env, &line, password); END();
}

JNIEXPORT void JNICALL Java_com_g5e_pgpl_PasswordManager_OnSavedCredentials(JNIEnv *env, jobject self, jboolean saved) {
    BEGIN("PasswordManager.OnSavedCredentials"); add(&line, saved ? " true" : " false"); END();
}

/* com.g5e.xpromo */

JNIEXPORT void JNICALL Java_com_g5e_xpromo_AdjustBloatware_setAdID(JNIEnv *env, jclass klass, jstring id) {
    BEGIN("AdjustBloatware.setAdID"); add_object(env, &line, id); END();
}

JNIEXPORT void JNICALL Java_com_g5e_xpromo_IsolatedHelperService_nativeCreate(JNIEnv *env, jobject self) {
    BEGIN("IsolatedHelperService.nativeCreate"); END();
}

JNIEXPORT void JNICALL Java_com_g5e_xpromo_IsolatedHelperService_nativeDestroy(JNIEnv *env, jobject self) {
    BEGIN("IsolatedHelperService.nativeDestroy"); END();
}

JNIEXPORT jboolean JNICALL Java_com_g5e_xpromo_IsolatedHelperService_00024Impl_sendReport(JNIEnv *env, jobject self,
        jstring tracker, jstring report) {
    BEGIN("IsolatedHelperService.Impl.sendReport"); add_object(env, &line, tracker); add_object(env, &line, report); END();
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_g5e_xpromo_IsolatedHelperService_00024Impl_getPlaygroundJson(JNIEnv *env, jobject self) {
    BEGIN("IsolatedHelperService.Impl.getPlaygroundJson"); END();
    return (*env)->NewStringUTF(env, "{\"id\":\"engine\"}");
}
