/*
 * Exposes an MP3 decoder implemented in the native mp3decoder library, which loads when the class
 * initializes.
 */
package com.zenlalix.varyofsoundnew.net;

public class NativeMP3Decoder {
    static {
        System.loadLibrary("mp3decoder");
    }

    private int ret;

    public native int initAudioPlayer(String fileName, int flag);

    public native int getAudioSamplerate();

    public native int getAudioBuf(short[] left, int size);

    public native void closeAduioFile();
}
