/*
 * Stand-in for the maker's native library libvitasync_coder, which is not in the first commit.
 * It gives FlutterVitasyncCoderPlugin's JNI methods by handing the work to Debian's libsbc (mSBC)
 * and libopus. PCM is 16-bit little-endian. An Opus stream is a row of packets, each after its
 * length in two bytes (big-endian), one packet per 20 ms frame. Each method returns NULL when it
 * fails, which the plugin answers with its *_FAIL error.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <opus/opus.h>
#include <sbc/sbc.h>

#define MSBC_FRAME_LEN 57
#define MSBC_SYNC 0xAD
#define MAX_PACKET 1275

typedef struct {
    unsigned char *data;
    size_t len;
} buffer_t;

static int append(buffer_t *b, const void *data, size_t len) {
    unsigned char *grown = realloc(b->data, b->len + len);
    if (grown == NULL) return -1;
    memcpy(grown + b->len, data, len);
    b->data = grown;
    b->len += len;
    return 0;
}

static jbyteArray to_java(JNIEnv *env, buffer_t *b) {
    jbyteArray out = NULL;
    if (b->len > 0) {
        out = (*env)->NewByteArray(env, (jsize) b->len);
        if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, (jsize) b->len, (const jbyte *) b->data);
    }
    free(b->data);
    return out;
}

static unsigned char *from_java(JNIEnv *env, jbyteArray in, size_t *len) {
    if (in == NULL) return NULL;
    *len = (size_t) (*env)->GetArrayLength(env, in);
    unsigned char *data = malloc(*len + 1);
    if (data != NULL) (*env)->GetByteArrayRegion(env, in, 0, (jsize) *len, (jbyte *) data);
    return data;
}

/* mSBC frames (found by their sync byte, so H2 headers and padding between them are skipped) to PCM. */
static int msbc_to_pcm(const unsigned char *in, size_t len, buffer_t *pcm) {
    sbc_t sbc;
    unsigned char frame_pcm[240 * 2];
    if (sbc_init_msbc(&sbc, 0) < 0) return -1;
    size_t pos = 0;
    while (pos + MSBC_FRAME_LEN <= len) {
        size_t written = 0;
        ssize_t used = in[pos] == MSBC_SYNC
                ? sbc_decode(&sbc, in + pos, len - pos, frame_pcm, sizeof frame_pcm, &written) : -1;
        if (used <= 0) {
            pos++;
            continue;
        }
        if (append(pcm, frame_pcm, written) < 0) break;
        pos += (size_t) used;
    }
    sbc_finish(&sbc);
    return pcm->len > 0 ? 0 : -1;
}

/* PCM to length-prefixed Opus packets of 20 ms; the last frame is filled up with silence. */
static int pcm_to_opus(const unsigned char *pcm, size_t len, int rate, int channels, int bitrate, buffer_t *out) {
    int error;
    if (len < 2 || channels < 1) return -1;
    OpusEncoder *enc = opus_encoder_create(rate, channels, OPUS_APPLICATION_VOIP, &error);
    if (error != OPUS_OK) return -1;
    if (opus_encoder_ctl(enc, OPUS_SET_BITRATE(bitrate)) != OPUS_OK) {
        opus_encoder_destroy(enc);
        return -1;
    }
    int frame = rate / 50;
    size_t frame_bytes = (size_t) frame * channels * 2;
    opus_int16 *samples = malloc(frame_bytes);
    unsigned char packet[2 + MAX_PACKET];
    int status = samples == NULL ? -1 : 0;
    for (size_t pos = 0; status == 0 && pos < len; pos += frame_bytes) {
        size_t n = len - pos < frame_bytes ? len - pos : frame_bytes;
        memset(samples, 0, frame_bytes);
        for (size_t i = 0; i + 1 < n; i += 2) samples[i / 2] = (opus_int16) (pcm[pos + i] | (pcm[pos + i + 1] << 8));
        opus_int32 size = opus_encode(enc, samples, frame, packet + 2, MAX_PACKET);
        if (size < 0) {
            status = -1;
            break;
        }
        packet[0] = (unsigned char) (size >> 8);
        packet[1] = (unsigned char) size;
        status = append(out, packet, (size_t) size + 2);
    }
    free(samples);
    opus_encoder_destroy(enc);
    return status;
}

/* Length-prefixed Opus packets to PCM; frame_size is the most samples a channel may take per packet. */
static int opus_to_pcm(const unsigned char *in, size_t len, int rate, int channels, int frame_size, buffer_t *out) {
    int error;
    if (frame_size < 1 || channels < 1) return -1;
    OpusDecoder *dec = opus_decoder_create(rate, channels, &error);
    if (error != OPUS_OK) return -1;
    opus_int16 *samples = malloc((size_t) frame_size * channels * sizeof(opus_int16));
    unsigned char *bytes = malloc((size_t) frame_size * channels * 2);
    int status = samples == NULL || bytes == NULL || len == 0 ? -1 : 0;
    size_t pos = 0;
    while (status == 0 && pos < len) {
        size_t size = pos + 2 <= len ? ((size_t) in[pos] << 8) | in[pos + 1] : 0;
        if (size == 0 || pos + 2 + size > len) {
            status = -1;
            break;
        }
        int n = opus_decode(dec, in + pos + 2, (opus_int32) size, samples, frame_size, 0);
        if (n < 0) {
            status = -1;
            break;
        }
        for (int i = 0; i < n * channels; i++) {
            bytes[2 * i] = (unsigned char) (samples[i] & 0xFF);
            bytes[2 * i + 1] = (unsigned char) ((samples[i] >> 8) & 0xFF);
        }
        status = append(out, bytes, (size_t) n * channels * 2);
        pos += 2 + size;
    }
    free(samples);
    free(bytes);
    opus_decoder_destroy(dec);
    return status;
}

#define JNI(name) Java_com_example_flutter_1vitasync_1coder_FlutterVitasyncCoderPlugin_##name

JNIEXPORT jbyteArray JNICALL JNI(convertMsbcToOpus)(JNIEnv *env, jobject self, jbyteArray input,
        jint rate, jint channels, jint bitrate) {
    size_t len = 0;
    unsigned char *in = from_java(env, input, &len);
    buffer_t pcm = {0}, opus = {0};
    int ok = in != NULL && msbc_to_pcm(in, len, &pcm) == 0
            && pcm_to_opus(pcm.data, pcm.len, rate, channels, bitrate, &opus) == 0;
    free(in);
    free(pcm.data);
    if (!ok) opus.len = 0;
    return to_java(env, &opus);
}

JNIEXPORT jbyteArray JNICALL JNI(decodeMsbc)(JNIEnv *env, jobject self, jbyteArray input) {
    size_t len = 0;
    unsigned char *in = from_java(env, input, &len);
    buffer_t pcm = {0};
    if (in == NULL || msbc_to_pcm(in, len, &pcm) != 0) pcm.len = 0;
    free(in);
    return to_java(env, &pcm);
}

JNIEXPORT jbyteArray JNICALL JNI(encodeOpus)(JNIEnv *env, jobject self, jbyteArray input,
        jint rate, jint channels, jint bitrate) {
    size_t len = 0;
    unsigned char *in = from_java(env, input, &len);
    buffer_t opus = {0};
    if (in == NULL || pcm_to_opus(in, len, rate, channels, bitrate, &opus) != 0) opus.len = 0;
    free(in);
    return to_java(env, &opus);
}

JNIEXPORT jbyteArray JNICALL JNI(decodeOpus)(JNIEnv *env, jobject self, jbyteArray input,
        jint rate, jint channels, jint frame_size) {
    size_t len = 0;
    unsigned char *in = from_java(env, input, &len);
    buffer_t pcm = {0};
    if (in == NULL || opus_to_pcm(in, len, rate, channels, frame_size, &pcm) != 0) pcm.len = 0;
    free(in);
    return to_java(env, &pcm);
}
