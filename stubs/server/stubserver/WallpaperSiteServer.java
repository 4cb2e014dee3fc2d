// Stand-in for the wallpaper site behind Constants.SEARCH_QUERY: a search page with its canonical link,
// paged results (POST) from stubs/data/wallpapers.tsv, and small JPEG images for the listed ids.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WallpaperSiteServer {
    public static final int PAGE_SIZE = 4;
    private static final Pattern IMAGE = Pattern.compile("/alphacoders/(thumbbig|thumb-1920)-([^/]+)\\.jpg");
    private HttpServer mServer;
    private String mBase;

    /** Returns the base URL, e.g. "http://127.0.0.1:PORT/"; the search page is base + "search.php?search=". */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/search.php", this::search);
        mServer.createContext("/alphacoders/", this::image);
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Rows of id, date added, tags; in file order. */
    public static List<String[]> catalogue() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", "wallpapers.tsv"))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        String term = query.getOrDefault("search", "");
        StringBuilder html = new StringBuilder("<html><head><link rel=\"canonical\" href=\"")
                .append(mBase).append("search.php?search=").append(URLEncoder.encode(term, StandardCharsets.UTF_8))
                .append("\"></head><body>\n");
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<String[]> rows = new ArrayList<>();
            for (String[] row : catalogue()) {
                for (String tag : row[2].split(",")) {
                    if (tag.trim().equalsIgnoreCase(term)) { rows.add(row); break; }
                }
            }
            if ("newest".equals(form.get("sort"))) rows.sort(Comparator.comparing((String[] row) -> row[1]).reversed());
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            int from = Math.min(rows.size(), Math.max(0, (page - 1) * PAGE_SIZE));
            for (String[] row : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) {
                html.append("<div class=\"thumb-container-big\"><img src=\"").append(mBase)
                        .append("alphacoders/").append(row[0]).append(".jpg\"></div>\n");
            }
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        Matcher m = IMAGE.matcher(ex.getRequestURI().getPath());
        if (!m.matches() || catalogue().stream().noneMatch(row -> row[0].equals(m.group(2)))) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int scale = m.group(1).equals("thumbbig") ? 1 : 2;
        // Each image is a single flat colour, 32x18 px for thumbbig and 64x36 px for thumb-1920,
        // where the real site serves actual wallpaper pictures.
        BufferedImage image = new BufferedImage(32 * scale, 18 * scale, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        Arrays.fill(pixels, (m.group(2).hashCode() * 0x9E3779B1) & 0xFFFFFF);
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
