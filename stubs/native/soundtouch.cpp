/*
 * Stand-in for the app's native soundtouch library (libsoundtouch.so, loaded by
 * com.zallarix.util.media.voice.SoundTouchJni): JNI glue, written here, that reads a PCM WAV,
 * hands it to Debian's SoundTouch library and writes the result as a WAV. The arguments are
 * soundstretch's: ["", in.wav, out.wav, -tempo=<%>, -pitch=<semitones>, -rate=<%>]; 0 = success.
 */
#include <jni.h>
#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <string>
#include <vector>
#include <soundtouch/SoundTouch.h>

using soundtouch::SAMPLETYPE;

static unsigned le(const unsigned char *p, int bytes) {
    unsigned value = 0;
    for (int i = bytes - 1; i >= 0; i--) value = (value << 8) | p[i];
    return value;
}

static void put_le(unsigned char *p, unsigned value, int bytes) {
    for (int i = 0; i < bytes; i++) p[i] = (unsigned char) (value >> (8 * i));
}

/* reads a 16-bit PCM WAV: its channels, rate and samples; false when it is no such file */
static bool read_wav(const char *path, int &channels, int &rate, std::vector<short> &samples) {
    FILE *f = fopen(path, "rb");
    if (!f) return false;
    std::vector<unsigned char> bytes;
    unsigned char buffer[8192];
    size_t n;
    while ((n = fread(buffer, 1, sizeof buffer, f)) > 0) bytes.insert(bytes.end(), buffer, buffer + n);
    fclose(f);
    if (bytes.size() < 12 || memcmp(&bytes[0], "RIFF", 4) || memcmp(&bytes[8], "WAVE", 4)) return false;
    int bits = 0;
    channels = 0;
    for (size_t pos = 12; pos + 8 <= bytes.size(); ) {
        size_t size = le(&bytes[pos + 4], 4), body = pos + 8;
        if (!memcmp(&bytes[pos], "fmt ", 4) && body + 16 <= bytes.size()) {
            channels = le(&bytes[body + 2], 2);
            rate = le(&bytes[body + 4], 4);
            bits = le(&bytes[body + 14], 2);
        } else if (!memcmp(&bytes[pos], "data", 4)) {
            size_t end = body + size < bytes.size() ? body + size : bytes.size();
            for (size_t i = body; i + 1 < end; i += 2) samples.push_back((short) le(&bytes[i], 2));
            return channels > 0 && bits == 16;
        }
        pos = body + size + (size & 1);
    }
    return false;
}

static bool write_wav(const char *path, int channels, int rate, const std::vector<short> &samples) {
    FILE *f = fopen(path, "wb");
    if (!f) return false;
    unsigned data = samples.size() * 2;
    unsigned char header[44];
    memcpy(header, "RIFF", 4); put_le(header + 4, data + 36, 4);
    memcpy(header + 8, "WAVEfmt ", 8); put_le(header + 16, 16, 4);
    put_le(header + 20, 1, 2); put_le(header + 22, channels, 2);
    put_le(header + 24, rate, 4); put_le(header + 28, rate * channels * 2, 4);
    put_le(header + 32, channels * 2, 2); put_le(header + 34, 16, 2);
    memcpy(header + 36, "data", 4); put_le(header + 40, data, 4);
    bool ok = fwrite(header, 1, 44, f) == 44;
    for (short s : samples) {
        unsigned char b[2];
        put_le(b, (unsigned short) s, 2);
        ok = ok && fwrite(b, 1, 2, f) == 2;
    }
    return fclose(f) == 0 && ok;
}

static SAMPLETYPE to_sample(short s) {
#ifdef SOUNDTOUCH_FLOAT_SAMPLES
    return s / 32768.0f;
#else
    return s;
#endif
}

static short from_sample(SAMPLETYPE s) {
#ifdef SOUNDTOUCH_FLOAT_SAMPLES
    float v = s * 32768.0f;
    return (short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
#else
    return s;
#endif
}

static int run(const std::vector<std::string> &args) {
    if (args.size() < 3) return -1;
    int channels = 0, rate = 0;
    std::vector<short> in;
    if (!read_wav(args[1].c_str(), channels, rate, in)) return -2;
    soundtouch::SoundTouch touch;
    touch.setSampleRate(rate);
    touch.setChannels(channels);
    for (size_t i = 3; i < args.size(); i++) {
        const std::string &arg = args[i];
        size_t eq = arg.find('=');
        if (eq == std::string::npos) return -3;
        std::string name = arg.substr(0, eq);
        float value = strtof(arg.c_str() + eq + 1, NULL);
        if (name == "-tempo") touch.setTempoChange(value);
        else if (name == "-pitch") touch.setPitchSemiTones(value);
        else if (name == "-rate") touch.setRateChange(value);
        else return -3;
    }
    std::vector<SAMPLETYPE> buffer(in.size());
    for (size_t i = 0; i < in.size(); i++) buffer[i] = to_sample(in[i]);
    touch.putSamples(buffer.data(), in.size() / channels);
    touch.flush();
    std::vector<short> out;
    SAMPLETYPE chunk[4096];
    unsigned frames;
    while ((frames = touch.receiveSamples(chunk, 4096 / channels)) > 0)
        for (unsigned i = 0; i < frames * channels; i++) out.push_back(from_sample(chunk[i]));
    return write_wav(args[2].c_str(), channels, rate, out) ? 0 : -4;
}

extern "C" JNIEXPORT jint JNICALL Java_com_zallarix_util_media_voice_SoundTouchJni_makeSoundTouch(
        JNIEnv *env, jclass type, jobjectArray array) {
    std::vector<std::string> args;
    for (jsize i = 0; i < env->GetArrayLength(array); i++) {
        jstring s = (jstring) env->GetObjectArrayElement(array, i);
        const char *chars = s ? env->GetStringUTFChars(s, NULL) : "";
        args.push_back(chars);
        if (s) env->ReleaseStringUTFChars(s, chars);
    }
    return run(args);
}
