// Stand-in for the config host of FetchPreConfig: serves the files of stubs/data/config/ by name
// (album.json, ads_config.json, fanpage.json, moreapp.json; the query is ignored), 404 for others.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {
    private HttpServer mServer;

    /** Returns the base URL, e.g. "http://127.0.0.1:PORT/"; a file is base + its name. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serve);
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        Path file = Paths.get(System.getProperty("stubs.dir", "stubs"), "data", "config", name);
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) {
            WallpaperSiteServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            WallpaperSiteServer.send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(file));
        }
    }
}
