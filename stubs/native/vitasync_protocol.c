/*
 * Stand-in for the maker's native library libvitasync_protocol_native, which is not in the first
 * commit. It gives FlutterVitasyncProtocolPlugin's JNI methods as a TLV record: tag1 (one byte),
 * tag2 (one byte), the value's length (two bytes, big-endian), then the value. Each method returns
 * NULL when it fails (a tag outside 0..255, a value over 65535 bytes, a record whose length does
 * not match), which the plugin answers with ENCODE_FAILED or DECODE_FAILED.
 */
#include <jni.h>
#include <stdlib.h>

#define JNI(name) Java_com_example_flutter_1vitasync_1protocol_FlutterVitasyncProtocolPlugin_##name

JNIEXPORT jbyteArray JNICALL JNI(encodeNative)(JNIEnv *env, jobject self, jint tag1, jint tag2, jbyteArray value) {
    jsize len = value == NULL ? 0 : (*env)->GetArrayLength(env, value);
    if (tag1 < 0 || tag1 > 0xFF || tag2 < 0 || tag2 > 0xFF || len > 0xFFFF) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, len + 4);
    if (out == NULL) return NULL;
    jbyte head[4] = {(jbyte) tag1, (jbyte) tag2, (jbyte) (len >> 8), (jbyte) len};
    (*env)->SetByteArrayRegion(env, out, 0, 4, head);
    if (len > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
        (*env)->SetByteArrayRegion(env, out, 4, len, bytes);
        (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
    }
    return out;
}

static void put(JNIEnv *env, jobject map, jmethodID put_id, const char *key, jobject value) {
    jstring name = (*env)->NewStringUTF(env, key);
    (*env)->CallObjectMethod(env, map, put_id, name, value);
}

static jobject integer(JNIEnv *env, int value) {
    jclass cls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID of = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, cls, of, value);
}

JNIEXPORT jobject JNICALL JNI(decodeNative)(JNIEnv *env, jobject self, jbyteArray input) {
    jsize size = (*env)->GetArrayLength(env, input);
    if (size < 4) return NULL;
    jbyte head[4];
    (*env)->GetByteArrayRegion(env, input, 0, 4, head);
    jsize len = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
    if (size != len + 4) return NULL;
    jbyteArray value = (*env)->NewByteArray(env, len);
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    (*env)->SetByteArrayRegion(env, value, 0, len, bytes + 4);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    jclass cls = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jmethodID put_id = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    put(env, map, put_id, "tag1", integer(env, head[0] & 0xFF));
    put(env, map, put_id, "tag2", integer(env, head[1] & 0xFF));
    put(env, map, put_id, "value", value);
    return map;
}
