/*
 * The host's part of running the app here, shared by the launcher and the tests: the ringtone
 * sites' stand-in behind the JVM's proxy settings, the device's media and contacts providers, and
 * media info for Robolectric's MediaPlayer. The app itself sets none of this up.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

public class Host {
    private static SiteServer sites;
    public static DeviceProvider media;
    public static DeviceProvider contacts;

    public static void setUp() throws Exception {
        if (sites == null) {
            sites = new SiteServer();
            for (String scheme : new String[] { "http", "https" }) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(sites.port()));
            }
        }
        media = Robolectric.setupContentProvider(DeviceProvider.class, "media");
        contacts = Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
