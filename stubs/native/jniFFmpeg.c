/*
 * Stand-in for the app's native video recorder library (libjniFFmpeg.so, loaded by
 * com.zallarix.ffmpeg.FFmpegRecorder after FFmpeg's own avutil, avcodec, avformat and swresample):
 * JNI glue, written here, that crops the camera's frames to the recorder's size and hands them and
 * the microphone's 16-bit samples to Debian's FFmpeg (MPEG-4 video and AAC audio in an MP4).
 * One recording at a time, as the Java side locks on the class.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/audio_fifo.h>
#include <libavutil/opt.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static AVFormatContext *format;
static AVStream *videoStream, *audioStream;
static AVCodecContext *video, *audio;
static AVFrame *videoFrame, *audioFrame;
static AVAudioFifo *fifo;
static AVDictionary *videoMetadata;
static int64_t lastVideoPts = -1, audioPts;
static int headerWritten;

/* sends a frame (or NULL to drain) to an encoder and writes what comes out */
static int encode(AVCodecContext *codec, AVStream *stream, AVFrame *frame) {
    int ret = avcodec_send_frame(codec, frame);
    AVPacket *packet = av_packet_alloc();
    while (ret >= 0) {
        ret = avcodec_receive_packet(codec, packet);
        if (ret < 0) break;
        av_packet_rescale_ts(packet, codec->time_base, stream->time_base);
        packet->stream_index = stream->index;
        ret = av_interleaved_write_frame(format, packet);
    }
    av_packet_free(&packet);
    return ret == AVERROR(EAGAIN) || ret == AVERROR_EOF ? 0 : ret;
}

/* frees one recording's contexts; the video metadata set for the camera stays for the next one */
static void release(void) {
    avcodec_free_context(&video);
    avcodec_free_context(&audio);
    av_frame_free(&videoFrame);
    av_frame_free(&audioFrame);
    if (fifo) av_audio_fifo_free(fifo);
    fifo = NULL;
    if (format) {
        if (format->pb) avio_closep(&format->pb);
        avformat_free_context(format);
    }
    format = NULL;
    videoStream = audioStream = NULL;
    lastVideoPts = -1;
    audioPts = 0;
    headerWritten = 0;
}

JNIEXPORT void JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1av_1register_1all(JNIEnv *env, jclass type) {
    /* FFmpeg 5 registers its codecs and formats itself */
}

JNIEXPORT void JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1setVideoMetaData(JNIEnv *env, jobject self,
        jobjectArray keys, jobjectArray values) {
    pthread_mutex_lock(&lock);
    for (jsize i = 0; i < (*env)->GetArrayLength(env, keys); i++) {
        jstring key = (*env)->GetObjectArrayElement(env, keys, i);
        jstring value = (*env)->GetObjectArrayElement(env, values, i);
        const char *k = (*env)->GetStringUTFChars(env, key, NULL);
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        av_dict_set(&videoMetadata, k, v, 0);
        (*env)->ReleaseStringUTFChars(env, key, k);
        (*env)->ReleaseStringUTFChars(env, value, v);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1initFormatContext(JNIEnv *env, jobject self,
        jstring formatName, jstring fileName) {
    const char *name = (*env)->GetStringUTFChars(env, formatName, NULL);
    const char *file = (*env)->GetStringUTFChars(env, fileName, NULL);
    pthread_mutex_lock(&lock);
    release();
    int ret = avformat_alloc_output_context2(&format, NULL, name, file);
    if (ret >= 0) ret = avio_open(&format->pb, file, AVIO_FLAG_WRITE);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, formatName, name);
    (*env)->ReleaseStringUTFChars(env, fileName, file);
    return ret;
}

/* codec id 0 lets the glue pick (MPEG-4); the frames arrive as pixelFormat and are encoded as YUV420P */
JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1initVideoContext(JNIEnv *env, jobject self,
        jint width, jint height, jint codecId, jint pixelFormat, jint frameRate, jint bitRate, jdouble quality) {
    const AVCodec *codec = avcodec_find_encoder(codecId ? codecId : AV_CODEC_ID_MPEG4);
    if (!format || !codec) return -1;
    videoStream = avformat_new_stream(format, NULL);
    video = avcodec_alloc_context3(codec);
    video->width = width;
    video->height = height;
    video->pix_fmt = AV_PIX_FMT_YUV420P;
    video->time_base = (AVRational) {1, 1000};
    video->framerate = (AVRational) {frameRate, 1};
    video->bit_rate = bitRate;
    video->gop_size = frameRate;
    if (format->oformat->flags & AVFMT_GLOBALHEADER) video->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
    videoStream->time_base = video->time_base;
    av_dict_copy(&videoStream->metadata, videoMetadata, 0);
    videoFrame = av_frame_alloc();
    videoFrame->format = video->pix_fmt;
    videoFrame->width = width;
    videoFrame->height = height;
    return av_frame_get_buffer(videoFrame, 0);
}

/* codec id 0 lets the glue pick (AAC); the samples arrive as 16-bit and are encoded from floats */
JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1initAudioContext(JNIEnv *env, jobject self,
        jint codecId, jint channels, jint sampleFormat, jint sampleRate, jint bitRate, jdouble quality) {
    const AVCodec *codec = avcodec_find_encoder(codecId ? codecId : AV_CODEC_ID_AAC);
    if (!format || !codec) return -1;
    audioStream = avformat_new_stream(format, NULL);
    audio = avcodec_alloc_context3(codec);
    audio->sample_fmt = AV_SAMPLE_FMT_FLTP;
    audio->sample_rate = sampleRate;
    av_channel_layout_default(&audio->ch_layout, channels);
    audio->bit_rate = bitRate;
    audio->time_base = (AVRational) {1, sampleRate};
    if (format->oformat->flags & AVFMT_GLOBALHEADER) audio->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
    audioStream->time_base = audio->time_base;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1openCodec(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int ret = video && audio ? 0 : -1;
    if (ret >= 0) ret = avcodec_open2(video, video->codec, NULL);
    if (ret >= 0) ret = avcodec_parameters_from_context(videoStream->codecpar, video);
    if (ret >= 0) ret = avcodec_open2(audio, audio->codec, NULL);
    if (ret >= 0) ret = avcodec_parameters_from_context(audioStream->codecpar, audio);
    if (ret >= 0) {
        fifo = av_audio_fifo_alloc(audio->sample_fmt, audio->ch_layout.nb_channels, audio->frame_size);
        audioFrame = av_frame_alloc();
        audioFrame->format = audio->sample_fmt;
        audioFrame->nb_samples = audio->frame_size;
        audioFrame->sample_rate = audio->sample_rate;
        av_channel_layout_copy(&audioFrame->ch_layout, &audio->ch_layout);
        ret = av_frame_get_buffer(audioFrame, 0);
    }
    if (ret >= 0) ret = avformat_write_header(format, NULL);
    headerWritten = ret >= 0;
    pthread_mutex_unlock(&lock);
    return ret;
}

/* copies the top-left width x height of a frame; plane p's sample (x, y) is at
 * data[p][y * rowStride[p] + x * pixelStride[p]], the chroma planes at half size */
static int record_video(uint8_t *const data[3], const int pixelStride[3], const int rowStride[3],
        int frameWidth, int frameHeight, jlong timestamp) {
    if (!headerWritten || frameWidth < video->width || frameHeight < video->height) return -1;
    if (timestamp <= lastVideoPts) return 0;
    int ret = av_frame_make_writable(videoFrame);
    for (int p = 0; ret >= 0 && p < 3; p++) {
        int w = p ? video->width / 2 : video->width, h = p ? video->height / 2 : video->height;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                videoFrame->data[p][y * videoFrame->linesize[p] + x] = data[p][y * rowStride[p] + x * pixelStride[p]];
    }
    lastVideoPts = videoFrame->pts = timestamp;
    return ret < 0 ? ret : encode(video, videoStream, videoFrame);
}

/* one NV21 frame (a Y plane, then V and U interleaved) of frameWidth x frameHeight */
JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1recordVideo2(JNIEnv *env, jobject self,
        jint pixelFormat, jbyteArray array, jint frameWidth, jint frameHeight, jlong timestamp) {
    if ((*env)->GetArrayLength(env, array) < frameWidth * frameHeight * 3 / 2) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
    uint8_t *y = (uint8_t *) bytes, *vu = y + frameWidth * frameHeight;
    uint8_t *planes[3] = {y, vu + 1, vu};
    int pixelStrides[3] = {1, 2, 2}, rowStrides[3] = {frameWidth, frameWidth, frameWidth};
    pthread_mutex_lock(&lock);
    int ret = record_video(planes, pixelStrides, rowStrides, frameWidth, frameHeight, timestamp);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
    return ret;
}

/* one YUV420 frame as three planes with their strides */
JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1recordVideo(JNIEnv *env, jobject self,
        jint pixelFormat, jobjectArray arrays, jintArray pixelStrideArray, jintArray rowStrideArray,
        jint frameWidth, jint frameHeight, jlong timestamp) {
    jbyteArray planeArrays[3];
    uint8_t *planes[3];
    int pixelStrides[3], rowStrides[3];
    (*env)->GetIntArrayRegion(env, pixelStrideArray, 0, 3, pixelStrides);
    (*env)->GetIntArrayRegion(env, rowStrideArray, 0, 3, rowStrides);
    for (int p = 0; p < 3; p++) {
        planeArrays[p] = (*env)->GetObjectArrayElement(env, arrays, p);
        planes[p] = (uint8_t *) (*env)->GetByteArrayElements(env, planeArrays[p], NULL);
    }
    pthread_mutex_lock(&lock);
    int ret = record_video(planes, pixelStrides, rowStrides, frameWidth, frameHeight, timestamp);
    pthread_mutex_unlock(&lock);
    for (int p = 0; p < 3; p++)
        (*env)->ReleaseByteArrayElements(env, planeArrays[p], (jbyte *) planes[p], JNI_ABORT);
    return ret;
}

/* encodes whole codec frames from the fifo; at the end also the last, shorter one */
static int drain_audio(int last) {
    int ret = 0;
    while (ret >= 0 && av_audio_fifo_size(fifo) > 0 && (last || av_audio_fifo_size(fifo) >= audio->frame_size)) {
        ret = av_frame_make_writable(audioFrame);
        if (ret < 0) break;
        audioFrame->nb_samples = av_audio_fifo_read(fifo, (void **) audioFrame->data, audio->frame_size);
        audioFrame->pts = audioPts;
        audioPts += audioFrame->nb_samples;
        ret = encode(audio, audioStream, audioFrame);
    }
    return ret;
}

/* size bytes of 16-bit mono samples */
JNIEXPORT jint JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1recordAudio(JNIEnv *env, jobject self,
        jint index, jbyteArray array, jint size) {
    int count = size / 2;
    jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
    float samples[count > 0 ? count : 1];
    for (int i = 0; i < count; i++)
        samples[i] = (int16_t) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8)) / 32768.0f;
    (*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
    pthread_mutex_lock(&lock);
    int ret = -1;
    if (headerWritten) {
        float *planes[1] = {samples};
        ret = av_audio_fifo_write(fifo, (void **) planes, count);
        if (ret >= 0) ret = drain_audio(0);
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT void JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1stop(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (headerWritten) {
        drain_audio(1);
        encode(audio, audioStream, NULL);
        encode(video, videoStream, NULL);
        av_write_trailer(format);
        headerWritten = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_zallarix_ffmpeg_FFmpegRecorder_native_1release(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    release();
    av_dict_free(&videoMetadata);
    pthread_mutex_unlock(&lock);
}
