/*
 * Stand-in for the four ringtone web sites of parser/SoundManager, which cannot be reached here.
 * It is an HTTP proxy on a loopback port (the JVM's proxy settings send the app's requests to it;
 * the https site comes through CONNECT and TLS with the build's certificate) that renders each
 * site's category, search and sound pages, in the markup that SoundManager's patterns parse, and
 * the sound files themselves, all from the catalogue of sound files in stubs/sounds.
 */
package host;

import com.zenlalix.varyofsoundnew.parser.SoundManager;
import com.zenlalix.varyofsoundnew.parser.SoundSite;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SiteServer extends Thread {
    /** Sounds on one list page. */
    static final int PAGE = 8;
    /** One sound in each site's list markup: %1$s name, %2$s size, %3$s sound page. */
    static final String[] ROW = {
        "<li><div class=\"ringtone_sname\">%1$s / %2$s</div><a href=\"%3$s\" title=\"試聽鈴聲：mp3\">%1$s</a></li>\n",
        "<li><a class=\"songName\" href=\"%3$s\">%1$s</a><a href=\"%3$s\" class=\"singerName\">%2$s</a>"
            + "<span class=\"songTime\">%2$s&nbsp;&nbsp;mp3</span></li>\n",
        "{\"topic\":\"%1$s\",\"shorturl\":\"%3$s\"},\n",
        "<div align=\"center\"><a href=\"/AuthServlet?rank=main\">%1$s</a><a href=\"/album.jsp\">%2$s</a>"
            + "<a href=\"javascript:open_preview('%3$s','%1$s','mp3')\">play</a></div>\n" };
    /** Each site's pager: the page count, for site 2 the next page. */
    static final String[] PAGER = { "<span>共 %d 頁</span>", "<span>共 %d 頁</span>",
        "<a href=\"/ring/?keyword=&page=%d\" class=\"next\">", "<input type=\"hidden\" id=\"totalpage\" value=\"%d\">" };
    /** Each site's sound page, naming the sound file's address. */
    static final String[] SOUND = { "<embed src=\"/player.swf?soundFile=%s\">", "<script>var url=\"|%s|\";</script>",
        "<script>var PLAY=\"%s\";</script>", "<script>preview({mp3:\"%s\"});</script>" };

    private final List<File> catalogue;
    private final ServerSocket server;
    private final SSLSocketFactory tls;

    public SiteServer() throws Exception {
        File[] files = new File("stubs/sounds").listFiles();
        Arrays.sort(files);
        catalogue = Arrays.asList(files);
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // The key pair comes from the JVM's trust store, so every https host is served with that
        // one certificate rather than the host's own.
        context.init(factory.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        setDaemon(true);
        start();
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket));
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            String[] request = head(s.getInputStream());
            // Every method other than CONNECT gets the same answer as a GET for the address, and
            // the request's headers and any body never shape the answer.
            if (!request[0].equals("CONNECT")) {
                answer(s, request[1]);
                return;
            }
            String host = request[1].split(":")[0];
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            // After CONNECT, only one request is read and answered inside the TLS session before
            // it is closed, while an HTTP proxy's tunnel relays bytes both ways until either side
            // closes.
            SSLSocket secure = (SSLSocket) tls.createSocket(s, host, s.getPort(), true);
            secure.setUseClientMode(false);
            answer(secure, "https://" + host + head(secure.getInputStream())[1]);
            secure.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads a request's head and returns its first line's words. */
    private static String[] head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
            int c = in.read();
            if (c < 0)
                throw new EOFException();
            head.append((char) c);
        }
        return head.toString().split(" ");
    }

    private void answer(Socket s, String url) throws IOException {
        byte[] body = respond(new URL(url));
        String status = body != null ? "200 OK" : "404 Not Found";
        body = body != null ? body : new byte[0];
        OutputStream out = s.getOutputStream();
        // Each answer closes the connection, so a client cannot reuse it for a second request, as
        // HTTP/1.1 keep-alive would allow.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + (url.endsWith(".mp3") ? "audio/mpeg" : "text/html; charset=UTF-8")
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private byte[] respond(URL url) throws IOException {
        String path = url.getPath();
        File sound = new File("stubs/sounds", path.replaceAll(".*/", "").replace(".mp3", "") + ".mp3");
        if (path.startsWith("/snd/"))
            return catalogue.contains(sound) ? Files.readAllBytes(sound.toPath()) : null;
        String address = url.getProtocol() + "://" + url.getHost();
        for (int site = 0; site < 4; site++) {
            SoundSite s = SoundManager.data[site];
            if (path.startsWith("/sound/") && s.siteUrl.startsWith(address))
                return catalogue.contains(sound) ? page(String.format(SOUND[site], address + "/snd/" + sound.getName())) : null;
            for (int tab = 0; tab < s.tabUrl.length; tab++) {
                Matcher m = match(s.tabUrl[tab], url);
                if (m != null) {
                    List<File> found = new ArrayList<File>(catalogue);
                    Collections.rotate(found, -(3 * site + tab));
                    return list(site, found, Integer.parseInt(m.group(1)), true);
                }
            }
            Matcher m = match(s.tabSearch, url);
            if (m != null)
                return list(site, search(m.group(site == 0 ? 3 : 1)), Integer.parseInt(m.group(site == 0 ? 1 : 2)), s.pageSearch == null);
            m = match(s.pageSearch, url);
            if (m != null)
                return page(String.format(PAGER[site], pages(search(m.group(1)))));
        }
        return null;
    }

    /** Matches a SoundManager address, each %s a group, against the requested address. */
    private static Matcher match(String template, URL url) {
        if (template == null)
            return null;
        Matcher m = Pattern.compile("\\Q" + template.replace("%s", "\\E(.*?)\\Q") + "\\E").matcher(url.toString());
        return m.matches() ? m : null;
    }

    private List<File> search(String keyword) throws IOException {
        List<File> found = new ArrayList<File>();
        String word = URLDecoder.decode(keyword, "UTF-8").toLowerCase();
        for (File sound : catalogue)
            if (sound.getName().replace(".mp3", "").toLowerCase().contains(word))
                found.add(sound);
        return found;
    }

    private static int pages(List<File> sounds) {
        return Math.max(1, (sounds.size() + PAGE - 1) / PAGE);
    }

    private byte[] list(int site, List<File> sounds, int page, boolean pager) {
        StringBuilder html = new StringBuilder(site == 2 ? "callback([" : "<ul>\n");
        for (File sound : sounds.subList(Math.min(sounds.size(), (page - 1) * PAGE), Math.min(sounds.size(), page * PAGE))) {
            String name = sound.getName().replace(".mp3", "");
            html.append(String.format(ROW[site], name, (sound.length() + 1023) / 1024 + "KB", "/sound/" + name));
        }
        html.append(site == 2 ? "]);\n" : "</ul>\n");
        int pages = pages(sounds);
        if (pager && (site != 2 || page < pages))
            html.append(String.format(PAGER[site], site == 2 ? page + 1 : pages));
        return page(html.toString());
    }

    private static byte[] page(String body) {
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
