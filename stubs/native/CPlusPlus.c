/* Stand-in for the native library CPlusPlus that com.lh.ndlhapi.NdlhAPICreatorbase loads: each JNI
 * entry point hands on to the Java stand-in natives.CPlusPlus, which uses the stand-in's own keys. */
#include <jni.h>

static jbyteArray forward(JNIEnv *env, const char *name, const char *sig, jstring a, jstring b) {
    jclass cls = (*env)->FindClass(env, "natives/CPlusPlus");
    if (cls == NULL) {
        return NULL;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (method == NULL) {
        return NULL;
    }
    if (b == NULL) {
        return (jbyteArray) (*env)->CallStaticObjectMethod(env, cls, method, a);
    }
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, cls, method, a, b);
}

#define ONE "(Ljava/lang/String;)[B"
#define TWO "(Ljava/lang/String;Ljava/lang/String;)[B"

JNIEXPORT jbyteArray JNICALL Java_com_lh_ndlhapi_NdlhAPICreatorbase_DesDecrypt(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "desDecrypt", ONE, data, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_lh_ndlhapi_NdlhAPICreatorbase_DesEncrypt(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "desEncrypt", ONE, data, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_lh_ndlhapi_NdlhAPICreatorbase_AesDecrypt(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "aesDecrypt", ONE, data, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_lh_ndlhapi_NdlhAPICreatorbase_AesEncrypt(JNIEnv *env, jclass c, jstring data) {
    return forward(env, "aesEncrypt", ONE, data, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_lh_ndlhapi_NdlhAPICreatorbase_AesEncryptWithKey(JNIEnv *env, jclass c, jstring a, jstring b) {
    return forward(env, "aesEncryptWithKey", TWO, a, b);
}

JNIEXPORT jbyteArray JNICALL Java_com_lh_ndlhapi_NdlhAPICreatorbase_AesDecryptWithKey(JNIEnv *env, jclass c, jstring a, jstring b) {
    return forward(env, "aesDecryptWithKey", TWO, a, b);
}
