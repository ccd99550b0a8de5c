package com.zenlalix.varyofsoundnew.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Plain JUnit: the native library can be loaded by one class loader only, not Robolectric's too. */
public class NativeMP3DecoderTest {
    @Test
    public void decodesAFileToSamplesUntilItsEnd() {
        NativeMP3Decoder decoder = new NativeMP3Decoder();
        assertEquals(0, decoder.initAudioPlayer("stubs/sounds/Bell.mp3", 0));
        assertEquals(22050, decoder.getAudioSamplerate());
        short[] buffer = new short[4096];
        int samples = 0, loud = 0, count;
        while ((count = decoder.getAudioBuf(buffer, buffer.length)) > 0) {
            samples += count;
            for (int i = 0; i < count; i++)
                loud += Math.abs(buffer[i]) > 1000 ? 1 : 0;
        }
        decoder.closeAduioFile();
        assertEquals(0, count);
        // 0.5 s at 22050 Hz, in whole frames.
        assertTrue(samples > 8000 && samples < 14000);
        assertTrue(loud > 4000);
    }

    @Test
    public void aMissingFileIsRefused() {
        assertTrue(new NativeMP3Decoder().initAudioPlayer("stubs/sounds/None.mp3", 0) < 0);
    }
}
