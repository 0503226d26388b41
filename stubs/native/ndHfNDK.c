/* Stand-in for the native library ndHfNDK that com.nd.hf.sdk.utils.HFNative loads: each JNI entry
 * point hands on to the Java stand-in natives.HfNative, which uses the stand-in's own key. */
#include <jni.h>

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "natives/HfNative");
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

static jbyteArray forward(JNIEnv *env, const char *name, jstring data) {
    jclass cls;
    jmethodID method = find(env, &cls, name, "(Ljava/lang/String;)[B");
    return method == NULL ? NULL : (jbyteArray) (*env)->CallStaticObjectMethod(env, cls, method, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_nd_hf_sdk_utils_HFNative_encryptReqInfo(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "encryptReqInfo", data);
}

JNIEXPORT jbyteArray JNICALL Java_com_nd_hf_sdk_utils_HFNative_encryptSp(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "encryptSp", data);
}

JNIEXPORT jbyteArray JNICALL Java_com_nd_hf_sdk_utils_HFNative_decryptSp(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "decryptSp", data);
}

JNIEXPORT jbyteArray JNICALL Java_com_nd_hf_sdk_utils_HFNative_decryptPatch(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "decryptPatch", data);
}

JNIEXPORT jboolean JNICALL Java_com_nd_hf_sdk_utils_HFNative_verifyZip(JNIEnv *env, jclass c, jbyteArray data) {
    jclass cls;
    jmethodID method = find(env, &cls, "verifyZip", "([B)Z");
    return method == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, method, data);
}
