/*
 * A plain stand-in for the analytics tracker's server: it takes the tracker's hits on this
 * machine (127.0.0.1, any path, e.g. /w/piwik.php) and prints each as one line:
 *   hit site=4 index=1 name=play video value=a.mp4
 * answering 200 with an empty body. Run: java stubs/server/standin/TrackerServer.java [port]
 * (default 8092), or from tests: TrackerServer.start(0) ... hits() ... stop().
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackerServer {
    /** The first entry of cvar={"1":["name","value"]}; JSON strings with \-escapes allowed. */
    private static final Pattern CVAR = Pattern.compile(
            "\"(\\d+)\"\\s*:\\s*\\[\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*,\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());

    private TrackerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String p : raw == null ? new String[0] : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            Matcher m = CVAR.matcher(q.getOrDefault("cvar", ""));
            String line = "hit site=" + q.get("idsite") + (m.find() ? " index=" + m.group(1)
                    + " name=" + unescape(m.group(2)) + " value=" + unescape(m.group(3)) : "");
            System.out.println(line);
            hits.add(line);
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public static TrackerServer start(int port) throws IOException {
        return new TrackerServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The lines printed so far, one per hit. */
    public List<String> hits() {
        return hits;
    }

    public static void main(String[] args) throws IOException {
        TrackerServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("tracker stand-in on http://127.0.0.1:" + s.port() + "/w/piwik.php");
    }
}
