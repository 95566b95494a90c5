/*
 * Stand-in for the app's native speex library (libspeex.so, loaded by com.zallarix.codec.Speex):
 * JNI glue, written here, that hands the coding to Debian's libspeex (narrowband, 8 kHz mono).
 * The .spx layout is this glue's own: one length byte, then the frame's bytes, for each 20 ms frame.
 */
#include <jni.h>
#include <string.h>
#include <speex/speex.h>

#define MAX_FRAME_BYTES 200
#define WAV_HEADER 44

static int frame_size(void) {
    int size = 160;
    void *state = speex_decoder_init(&speex_nb_mode);
    speex_decoder_ctl(state, SPEEX_GET_FRAME_SIZE, &size);
    speex_decoder_destroy(state);
    return size;
}

static void put_le(jbyte *p, int value, int bytes) {
    for (int i = 0; i < bytes; i++) p[i] = (jbyte) ((value >> (8 * i)) & 0xff);
}

/* frames in an .spx buffer, walking the length bytes */
static int count_frames(const jbyte *in, int len) {
    int frames = 0;
    for (int pos = 0; pos < len; frames++) pos += 1 + (unsigned char) in[pos];
    return frames;
}

JNIEXPORT jint JNICALL Java_com_zallarix_codec_Speex_open(JNIEnv *env, jobject self, jint compression) {
    /* the coders are made per call; encode is given its quality each time */
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_codec_Speex_speexEncodeLength(JNIEnv *env, jobject self,
        jint pcmBytes, jint quality) {
    int samples = pcmBytes / 2, n = frame_size();
    return (samples + n - 1) / n * (1 + MAX_FRAME_BYTES);
}

/* (wav bytes, wav length, out, out length, header to skip, quality, sample rate, bits, channels) */
JNIEXPORT jint JNICALL Java_com_zallarix_codec_Speex_speexEncode(JNIEnv *env, jobject self,
        jbyteArray inArray, jint inLen, jbyteArray outArray, jint outLen, jint skip, jint quality,
        jint sampleRate, jint bits, jint channels) {
    int n = frame_size(), written = 0;
    spx_int16_t pcm[n];
    char frame[MAX_FRAME_BYTES];
    jbyte *in = (*env)->GetByteArrayElements(env, inArray, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, outArray, NULL);
    void *state = speex_encoder_init(&speex_nb_mode);
    SpeexBits speexBits;
    speex_encoder_ctl(state, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(state, SPEEX_SET_SAMPLING_RATE, &sampleRate);
    speex_bits_init(&speexBits);
    for (int pos = skip; pos + 1 < inLen; pos += 2 * n) {
        for (int i = 0; i < n; i++) {
            int at = pos + 2 * i;
            pcm[i] = at + 1 < inLen ? (spx_int16_t) ((in[at] & 0xff) | (in[at + 1] << 8)) : 0;
        }
        speex_bits_reset(&speexBits);
        speex_encode_int(state, pcm, &speexBits);
        int bytes = speex_bits_write(&speexBits, frame, MAX_FRAME_BYTES);
        if (written + 1 + bytes > outLen) break;
        out[written] = (jbyte) bytes;
        memcpy(out + written + 1, frame, bytes);
        written += 1 + bytes;
    }
    speex_bits_destroy(&speexBits);
    speex_encoder_destroy(state);
    (*env)->ReleaseByteArrayElements(env, inArray, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, outArray, out, 0);
    return written;
}

JNIEXPORT jint JNICALL Java_com_zallarix_codec_Speex_speexDecodeLength(JNIEnv *env, jobject self,
        jbyteArray inArray, jint len) {
    jbyte *in = (*env)->GetByteArrayElements(env, inArray, NULL);
    int frames = count_frames(in, len);
    (*env)->ReleaseByteArrayElements(env, inArray, in, JNI_ABORT);
    return WAV_HEADER + frames * frame_size() * 2;
}

/* (spx bytes, spx length, out, out length): a 44-byte WAV header, then 8 kHz mono 16-bit PCM */
JNIEXPORT jint JNICALL Java_com_zallarix_codec_Speex_speexDecode(JNIEnv *env, jobject self,
        jbyteArray inArray, jint inLen, jbyteArray outArray, jint outLen) {
    int n = frame_size(), rate = 8000, written = WAV_HEADER;
    spx_int16_t pcm[n];
    jbyte *in = (*env)->GetByteArrayElements(env, inArray, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, outArray, NULL);
    void *state = speex_decoder_init(&speex_nb_mode);
    SpeexBits speexBits;
    speex_bits_init(&speexBits);
    for (int pos = 0; pos < inLen && written + 2 * n <= outLen; ) {
        int bytes = (unsigned char) in[pos];
        if (pos + 1 + bytes > inLen) break;
        speex_bits_read_from(&speexBits, (char *) in + pos + 1, bytes);
        speex_decode_int(state, &speexBits, pcm);
        for (int i = 0; i < n; i++) put_le(out + written + 2 * i, pcm[i], 2);
        written += 2 * n;
        pos += 1 + bytes;
    }
    speex_bits_destroy(&speexBits);
    speex_decoder_destroy(state);
    if (outLen >= WAV_HEADER) {
        int data = written - WAV_HEADER;
        memcpy(out, "RIFF", 4); put_le(out + 4, data + 36, 4);
        memcpy(out + 8, "WAVEfmt ", 8); put_le(out + 16, 16, 4);
        put_le(out + 20, 1, 2); put_le(out + 22, 1, 2);          /* PCM, mono */
        put_le(out + 24, rate, 4); put_le(out + 28, rate * 2, 4); /* rate, bytes a second */
        put_le(out + 32, 2, 2); put_le(out + 34, 16, 2);         /* block align, bits */
        memcpy(out + 36, "data", 4); put_le(out + 40, data, 4);
    }
    (*env)->ReleaseByteArrayElements(env, inArray, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, outArray, out, 0);
    return outLen >= WAV_HEADER ? written : 0;
}
