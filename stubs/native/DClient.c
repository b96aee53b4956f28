/*
 * Stand-in for libDClient, the native audio-recognition library behind
 * com.brirebex.musicclient.nativemethod.DClientSessionWrapper (not available here).
 * It keeps a session's 16-bit PCM, and its "nice matrix" fingerprint is one byte per 100 ms frame
 * of 8000 Hz mono PCM: 0 for silence, else the MIDI note number of the frame's pitch (found by
 * autocorrelation between 60 and 1000 Hz). Resampling turns any rate and channel count into 8000 Hz
 * mono; the signature is an FNV-1a hash in hex; nice_enc XORs the data with the key.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define RATE 8000
#define FRAME 800
#define MIN_LAG (RATE / 1000)
#define MAX_LAG (RATE / 60)
#define SILENCE_RMS 300.0

typedef struct {
    int type;
    unsigned char *pcm;
    size_t len, cap;
} Session;

#define FN(name) Java_com_brirebex_musicclient_nativemethod_DClientSessionWrapper_##name

static jbyteArray to_java(JNIEnv *env, const unsigned char *data, size_t len) {
    jbyteArray out = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) len, (const jbyte *) data);
    return out;
}

/* Square root by Newton's method (the library is built without libm). */
static double root(double v) {
    double x = v > 1 ? v : 1;
    for (int i = 0; i < 60 && v > 0; i++) x = 0.5 * (x + v / x);
    return v > 0 ? x : 0;
}

/* The MIDI note nearest to a frequency: note 69 is 440 Hz, each note a twelfth of an octave. */
static unsigned char midi_note(double hz) {
    double f = 440.0, best = 1e9;
    int note = 69, pick = 69;
    while (note > 1) { f /= 1.0594630943592953; note--; }
    for (; note <= 127; note++, f *= 1.0594630943592953) {
        double ratio = hz > f ? hz / f : f / hz;
        if (ratio < best) { best = ratio; pick = note; }
    }
    return (unsigned char) pick;
}

/* The MIDI note of one frame of samples, or 0 when it is silent or has no clear pitch. */
static unsigned char frame_note(const short *x, int n) {
    double energy = 0, r[MAX_LAG + 2], best = 0;
    int lag, pick = 0;
    for (int i = 0; i < n; i++) energy += (double) x[i] * x[i];
    if (energy / n < SILENCE_RMS * SILENCE_RMS) return 0;
    for (lag = MIN_LAG - 1; lag <= MAX_LAG + 1; lag++) {
        double s = 0, a = 0, b = 0;
        for (int i = 0; i + lag < n; i++) {
            s += (double) x[i] * x[i + lag];
            a += (double) x[i] * x[i];
            b += (double) x[i + lag] * x[i + lag];
        }
        r[lag] = (a > 0 && b > 0) ? s / root(a * b) : 0;
    }
    for (lag = MIN_LAG; lag <= MAX_LAG; lag++) if (r[lag] > best) best = r[lag];
    if (best < 0.5) return 0;
    /* the shortest period that is nearly as good as the best, so a lower octave isn't picked */
    for (lag = MIN_LAG; lag <= MAX_LAG; lag++) {
        if (r[lag] >= 0.9 * best && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1]) {
            pick = lag;
            break;
        }
    }
    if (pick == 0) return 0;
    double den = r[pick - 1] - 2 * r[pick] + r[pick + 1];
    double period = pick + (den != 0 ? 0.5 * (r[pick - 1] - r[pick + 1]) / den : 0);
    return midi_note((double) RATE / period);
}

static jbyteArray nice_matrix(JNIEnv *env, const unsigned char *pcm, size_t len, int sleep_ms) {
    size_t frames = len / 2 / FRAME;
    unsigned char *out = malloc(frames ? frames : 1);
    short frame[FRAME];
    for (size_t f = 0; f < frames; f++) {
        memcpy(frame, pcm + f * FRAME * 2, sizeof frame);
        out[f] = frame_note(frame, FRAME);
        if (sleep_ms > 0) usleep(sleep_ms * 1000);
    }
    jbyteArray result = to_java(env, out, frames);
    free(out);
    return result;
}

JNIEXPORT jlong JNICALL FN(native_1dclient_1init)(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(Session));
}

JNIEXPORT void JNICALL FN(native_1dclient_1finalizer)(JNIEnv *env, jobject self, jlong id) {
    Session *s = (Session *) (intptr_t) id;
    free(s->pcm);
    free(s);
}

JNIEXPORT void JNICALL FN(native_1dclient_1set_1type)(JNIEnv *env, jobject self, jlong id, jint type) {
    ((Session *) (intptr_t) id)->type = type;
}

JNIEXPORT jint JNICALL FN(native_1dclient_1resume)(JNIEnv *env, jobject self, jlong id, jbyteArray data, jint len) {
    Session *s = (Session *) (intptr_t) id;
    if (s->len + len > s->cap) {
        s->cap = (s->len + len) * 2;
        s->pcm = realloc(s->pcm, s->cap);
    }
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) s->pcm + s->len);
    s->len += len;
    return 0;
}

JNIEXPORT void JNICALL FN(native_1dclient_1stop)(JNIEnv *env, jobject self, jlong id) {
}

/* type 0: the ext fingerprint from start_sec on; type 1: the hum fingerprint of everything. */
JNIEXPORT jbyteArray JNICALL FN(native_1dclient_1encode)(JNIEnv *env, jobject self, jlong id, jint type, jint start_sec) {
    Session *s = (Session *) (intptr_t) id;
    size_t from = type == 0 ? (size_t) start_sec * RATE * 2 : 0;
    return nice_matrix(env, s->pcm + (from < s->len ? from : s->len), from < s->len ? s->len - from : 0, 0);
}

JNIEXPORT jbyteArray JNICALL FN(native_1dclient_1get_1all_1wav_1data)(JNIEnv *env, jobject self, jlong id) {
    Session *s = (Session *) (intptr_t) id;
    return to_java(env, s->pcm, s->len);
}

JNIEXPORT jint JNICALL FN(native_1dclient_1get_1all_1wav_1data_1len)(JNIEnv *env, jobject self, jlong id) {
    return (jint) ((Session *) (intptr_t) id)->len;
}

/* 16-bit signed (or 8-bit unsigned) PCM at any rate and channel count to 8000 Hz mono 16-bit. */
JNIEXPORT jbyteArray JNICALL FN(native_1resample)(JNIEnv *env, jclass cls, jbyteArray in, jint size, jint rate, jint channels, jboolean is_signed) {
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    int width = is_signed ? 2 : 1;
    size_t frames = size / width / channels, out_len = (size_t) ((double) frames * RATE / rate);
    short *out = malloc(out_len * 2 + 2);
    for (size_t i = 0; i < out_len; i++) {
        size_t f = (size_t) ((double) i * rate / RATE);
        long sum = 0;
        for (int c = 0; c < channels; c++) {
            size_t k = f * channels + c;
            sum += is_signed ? ((short *) src)[k] : ((((unsigned char *) src)[k]) - 128) << 8;
        }
        out[i] = (short) (sum / channels);
    }
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    jbyteArray result = to_java(env, (unsigned char *) out, out_len * 2);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL FN(native_1gen_1sig)(JNIEnv *env, jclass cls, jstring str) {
    const char *text = (*env)->GetStringUTFChars(env, str, NULL);
    unsigned long long hash = 1469598103934665603ULL;
    for (const char *p = text; *p; p++) hash = (hash ^ (unsigned char) *p) * 1099511628211ULL;
    (*env)->ReleaseStringUTFChars(env, str, text);
    char hex[17];
    snprintf(hex, sizeof hex, "%016llx", hash);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jbyteArray JNICALL FN(native_1gen_1nice_1matrix)(JNIEnv *env, jclass cls, jbyteArray pcm, jint len, jint sleep_ms) {
    jbyte *data = (*env)->GetByteArrayElements(env, pcm, NULL);
    jbyteArray result = nice_matrix(env, (unsigned char *) data, (size_t) len, sleep_ms);
    (*env)->ReleaseByteArrayElements(env, pcm, data, JNI_ABORT);
    return result;
}

JNIEXPORT jbyteArray JNICALL FN(native_1nice_1enc)(JNIEnv *env, jclass cls, jbyteArray data, jint len, jbyteArray key, jint key_len) {
    jbyte *d = (*env)->GetByteArrayElements(env, data, NULL);
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    unsigned char *out = malloc(len ? len : 1);
    for (int i = 0; i < len; i++) out[i] = (unsigned char) (d[i] ^ k[i % key_len]);
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    jbyteArray result = to_java(env, out, len);
    free(out);
    return result;
}
