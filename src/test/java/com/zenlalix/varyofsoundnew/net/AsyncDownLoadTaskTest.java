/*
 * Runs AsyncDownLoadTask against the site server and device providers that Host.setUp installs,
 * then checks what each run leaves: the final mode, the bytes saved for each page under the comic
 * path, the text of notification 1 and the first broadcast. Every test goes through download,
 * which blocks on the background result and then drains the main looper, so the checks see the
 * task only after it has ended.
 */
package com.zenlalix.varyofsoundnew.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenlalix.varyofsoundnew.R;
import com.zenlalix.varyofsoundnew.preference.AppPreferences;
import com.zenlalix.varyofsoundnew.util.FileCache;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncDownLoadTaskTest {
    Application context;

    @Before
    public void start() throws Exception {
        // Host.setUp starts the site server and sets the proxy properties only on its first call,
        // but registers new media and contacts providers on every call.
        Host.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    AsyncDownLoadTask download(String... urls) throws Exception {
        AsyncDownLoadTask task = new AsyncDownLoadTask(context, "book", "chapter", "1", "7");
        task.execute(urls).get(10, TimeUnit.SECONDS);
        // Robolectric's main looper runs posted work only when idled, so without this the task's
        // main-thread steps would not yet have run when the checks read the notification and
        // broadcasts.
        shadowOf(getMainLooper()).idle();
        return task;
    }

    static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** A local address that sends this response once, then drops the connection. */
    public static String answerOnce(String response) throws Exception {
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (ServerSocket closed = server; Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write(response.getBytes());
                Thread.sleep(300);
                // A zero linger time makes the close reset the connection instead of ending it
                // normally, so a reader still waiting for body bytes gets an error rather than a
                // clean end of stream.
                socket.setSoLinger(true, 0);
            } catch (Exception e) {
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    String saved(int page) {
        // Page 3 gives <comic path>book/chapter/003.JPG, while page 10 would give
        // book/chapter/0010.JPG.
        return AppPreferences.getInstance().getComicPath() + "book/chapter/00" + page + ".JPG";
    }

    String notified() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void aChapterIsSavedInOrderAndTheEndIsNotified() throws Exception {
        // The third address is https, so it reaches SiteServer through CONNECT and TLS, which
        // serves each /snd/ address from the stubs/sounds file named by its last segment.
        AsyncDownLoadTask task = download("http://www.mpbus.com/snd/Bell.mp3", "http://www.mpbus.com/snd/Drum.mp3",
                "https://darling1.emome.net/snd/Harp.mp3");
        assertEquals(AsyncDownLoadTask.Action.FINISH, task.getMode());
        assertArrayEquals(bytes("stubs/sounds/Bell.mp3"), bytes(saved(1)));
        assertArrayEquals(bytes("stubs/sounds/Drum.mp3"), bytes(saved(2)));
        assertArrayEquals(bytes("stubs/sounds/Harp.mp3"), bytes(saved(3)));
        assertEquals(context.getString(R.string.msg_005), notified());
        assertEquals("com.skycomics.bookcase", shadowOf(context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aMissingImageEndsInErrorWhileTheOthersAreSaved() throws Exception {
        AsyncDownLoadTask task = download("http://www.mpbus.com/snd/Bell.mp3", "http://www.mpbus.com/snd/Missing.mp3",
                "http://www.mpbus.com/snd/Harp.mp3");
        assertEquals(AsyncDownLoadTask.Action.ERROR, task.getMode());
        assertEquals(context.getString(R.string.msg_006), notified());
        assertTrue(new File(saved(1)).exists());
        assertTrue(new File(saved(3)).exists());
        assertEquals("com.skycomics.bookcase", shadowOf(context).getBroadcastIntents().get(0).getAction());

        // The head promises 100 bytes, but only 3 follow before the connection is reset, so a
        // download of this one address is expected to end in ERROR.
        String dropped = answerOnce("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc");
        assertEquals(AsyncDownLoadTask.Action.ERROR, download(dropped).getMode());
    }

    @Test
    public void aCachedImageIsCopiedWithoutARequest() throws Exception {
        // The stand-in does not hold this address: a request for it would fail.
        String url = "http://www.mpbus.com/snd/OnlyCached.mp3";
        // Writes 1, 2, 3 where FileCache keeps this address's copy, and page 1 must then hold
        // exactly these bytes.
        Files.write(new FileCache(context).getFile(url).toPath(), new byte[] { 1, 2, 3 });
        assertEquals(AsyncDownLoadTask.Action.FINISH, download(url).getMode());
        assertArrayEquals(new byte[] { 1, 2, 3 }, bytes(saved(1)));
    }
}
