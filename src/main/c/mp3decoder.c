/* The native side of com.zenlalix.varyofsoundnew.net.NativeMP3Decoder: decodes one MP3 file at a
 * time into 16-bit samples, handing the decoding on to libmpg123. */
#include <jni.h>
#include <mpg123.h>

static mpg123_handle *handle;

JNIEXPORT jint JNICALL Java_com_zenlalix_varyofsoundnew_net_NativeMP3Decoder_initAudioPlayer(
        JNIEnv *env, jobject self, jstring fileName, jint flag) {
    const long *rates;
    size_t count, i;
    int err;
    const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);

    if (handle != NULL)
        mpg123_delete(handle);
    mpg123_init();
    handle = mpg123_new(NULL, &err);
    if (handle != NULL) {
        mpg123_param(handle, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
        /* Any rate and channel count, but always signed 16-bit samples. */
        mpg123_format_none(handle);
        mpg123_rates(&rates, &count);
        for (i = 0; i < count; i++)
            mpg123_format(handle, rates[i], MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
        err = mpg123_open(handle, path);
    }
    (*env)->ReleaseStringUTFChars(env, fileName, path);
    if (handle == NULL || err != MPG123_OK) {
        mpg123_delete(handle);
        handle = NULL;
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zenlalix_varyofsoundnew_net_NativeMP3Decoder_getAudioSamplerate(
        JNIEnv *env, jobject self) {
    long rate;
    int channels, encoding;

    if (handle == NULL || mpg123_getformat(handle, &rate, &channels, &encoding) != MPG123_OK)
        return 0;
    return (jint) rate;
}

JNIEXPORT jint JNICALL Java_com_zenlalix_varyofsoundnew_net_NativeMP3Decoder_getAudioBuf(
        JNIEnv *env, jobject self, jshortArray left, jint size) {
    size_t done = 0;
    int err;
    jshort *samples;

    if (handle == NULL)
        return 0;
    samples = (*env)->GetShortArrayElements(env, left, NULL);
    do
        err = mpg123_read(handle, (unsigned char *) samples, (size_t) size * sizeof(jshort), &done);
    while (err == MPG123_NEW_FORMAT && done == 0);
    (*env)->ReleaseShortArrayElements(env, left, samples, 0);
    return (jint) (done / sizeof(jshort));
}

JNIEXPORT void JNICALL Java_com_zenlalix_varyofsoundnew_net_NativeMP3Decoder_closeAduioFile(
        JNIEnv *env, jobject self) {
    if (handle != NULL) {
        mpg123_close(handle);
        mpg123_delete(handle);
        handle = NULL;
    }
}
