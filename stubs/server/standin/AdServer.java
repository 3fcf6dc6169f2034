/*
 * A plain stand-in for the ad service, JDK only, on 127.0.0.1. POST /ads with an ad request answers
 * {"ads":[...]} with placement.slots ads; /image.png is a solid-colour PNG; /track/impression/N
 * and /track/click/N record a tracker hit and print it. Run: java stubs/server/standin/AdServer.java [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class AdServer {
    private static final Pattern SLOTS = Pattern.compile("\"slots\"\\s*:\\s*(\\d+)");
    private final HttpServer server;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final byte[] png;
    private volatile String imagePath = "/image.png";

    private AdServer(int port) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads", this::ads);
        server.createContext("/image.png", ex -> send(ex, 200, "image/png", png));
        server.createContext("/track/", this::track);
        server.start();
    }

    /** Starts the server on port (0 = any free port). */
    public static AdServer start(int port) throws IOException {
        return new AdServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes later ads point at this image path; an unserved one such as "/missing.png" gets a 404. */
    public void imagePath(String path) {
        imagePath = path;
    }

    /** Tracker hits so far, e.g. "impression ad 1", "click ad 2". */
    public List<String> hits() {
        return hits;
    }

    private void ads(HttpExchange ex) throws IOException {
        Matcher m = SLOTS.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int slots = m.find() ? Integer.parseInt(m.group(1)) : 1;
        String base = "http://127.0.0.1:" + port();
        StringBuilder sb = new StringBuilder("{\"ads\":[");
        for (int i = 1; i <= slots; i++) {
            sb.append(i > 1 ? "," : "").append("{\"headline\":\"Ad ").append(i)
                    .append("\",\"destinationUrl\":\"").append(base).append("/landing/").append(i)
                    .append("\",\"trackers\":[{\"type\":\"impression\",\"url\":\"").append(base).append("/track/impression/").append(i)
                    .append("\"},{\"type\":\"click\",\"url\":\"").append(base).append("/track/click/").append(i)
                    .append("\"}],\"image\":{\"url\":\"").append(base).append(imagePath).append("\"}}");
        }
        send(ex, 200, "application/json", sb.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void track(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String hit = parts[2] + " ad " + parts[3];
        System.out.println(hit);
        hits.add(hit);
        send(ex, 200, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("ad stand-in on http://127.0.0.1:" + s.port() + "/ads");
    }
}
