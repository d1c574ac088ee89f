/*
 * Stand-in for the app's native library libutil (loaded by ui/BaseActivity with
 * System.loadLibrary("util")): the token helpers that util/statistics/SuAuthAgent declares native.
 * setDeviceid, setmServerTime and setKey keep their inputs; getMd5 answers the MD5 (32 lower-case
 * hex digits) of deviceid + server time + key, the token key that SuAuthAgent sends to the auth
 * service. No secret of the vendor's is added and the Context is not checked; whether the token
 * is accepted is for the auth service to decide.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *device_id;
static char *server_time;
static char *auth_key;

/* ---- MD5 (RFC 1321) ---- */

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char buffer[64];
    size_t used;
} md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};

static const unsigned char R[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(md5_ctx *ctx, const unsigned char *p) {
    uint32_t m[16], a = ctx->state[0], b = ctx->state[1], c = ctx->state[2], d = ctx->state[3];
    int i;
    for (i = 0; i < 16; i++) {
        m[i] = (uint32_t) p[i * 4] | ((uint32_t) p[i * 4 + 1] << 8) | ((uint32_t) p[i * 4 + 2] << 16)
                | ((uint32_t) p[i * 4 + 3] << 24);
    }
    for (i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) {
            f = (b & c) | (~b & d);
            g = i;
        } else if (i < 32) {
            f = (d & b) | (~d & c);
            g = (5 * i + 1) % 16;
        } else if (i < 48) {
            f = b ^ c ^ d;
            g = (3 * i + 5) % 16;
        } else {
            f = c ^ (b | ~d);
            g = (7 * i) % 16;
        }
        f += a + K[i] + m[g];
        a = d;
        d = c;
        c = b;
        b += (f << R[i]) | (f >> (32 - R[i]));
    }
    ctx->state[0] += a;
    ctx->state[1] += b;
    ctx->state[2] += c;
    ctx->state[3] += d;
}

static void md5_init(md5_ctx *ctx) {
    ctx->state[0] = 0x67452301;
    ctx->state[1] = 0xefcdab89;
    ctx->state[2] = 0x98badcfe;
    ctx->state[3] = 0x10325476;
    ctx->length = 0;
    ctx->used = 0;
}

static void md5_update(md5_ctx *ctx, const unsigned char *data, size_t len) {
    ctx->length += len;
    while (len > 0) {
        size_t n = 64 - ctx->used;
        if (n > len) {
            n = len;
        }
        memcpy(ctx->buffer + ctx->used, data, n);
        ctx->used += n;
        data += n;
        len -= n;
        if (ctx->used == 64) {
            md5_block(ctx, ctx->buffer);
            ctx->used = 0;
        }
    }
}

static void md5_hex(md5_ctx *ctx, char out[33]) {
    static const char hex[] = "0123456789abcdef";
    uint64_t bits = ctx->length * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    int i;
    md5_update(ctx, &pad, 1);
    while (ctx->used != 56) {
        md5_update(ctx, &zero, 1);
    }
    for (i = 0; i < 8; i++) {
        len[i] = (unsigned char) (bits >> (8 * i));
    }
    md5_update(ctx, len, 8);
    for (i = 0; i < 16; i++) {
        unsigned char byte = (unsigned char) (ctx->state[i / 4] >> (8 * (i % 4)));
        out[i * 2] = hex[byte >> 4];
        out[i * 2 + 1] = hex[byte & 0x0f];
    }
    out[32] = '\0';
}

/* ---- JNI ---- */

/* Replaces *slot with a copy of the Java string (NULL for a null string). */
static void keep(JNIEnv *env, jstring value, char **slot) {
    char *copy = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars == NULL) {
            return; /* OutOfMemoryError pending */
        }
        copy = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    pthread_mutex_lock(&lock);
    free(*slot);
    *slot = copy;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_mivaro_tv_ebuy_util_statistics_SuAuthAgent_setDeviceid(JNIEnv *env, jclass cls, jstring value) {
    keep(env, value, &device_id);
}

JNIEXPORT void JNICALL
Java_com_mivaro_tv_ebuy_util_statistics_SuAuthAgent_setmServerTime(JNIEnv *env, jclass cls, jstring value) {
    keep(env, value, &server_time);
}

JNIEXPORT void JNICALL
Java_com_mivaro_tv_ebuy_util_statistics_SuAuthAgent_setKey(JNIEnv *env, jclass cls, jstring value) {
    keep(env, value, &auth_key);
}

JNIEXPORT jstring JNICALL
Java_com_mivaro_tv_ebuy_util_statistics_SuAuthAgent_getMd5(JNIEnv *env, jclass cls, jobject context) {
    md5_ctx ctx;
    char out[33];
    const char *parts[3];
    int i;
    md5_init(&ctx);
    pthread_mutex_lock(&lock);
    parts[0] = device_id;
    parts[1] = server_time;
    parts[2] = auth_key;
    for (i = 0; i < 3; i++) {
        if (parts[i] != NULL) {
            md5_update(&ctx, (const unsigned char *) parts[i], strlen(parts[i]));
        }
    }
    pthread_mutex_unlock(&lock);
    md5_hex(&ctx, out);
    return (*env)->NewStringUTF(env, out);
}
