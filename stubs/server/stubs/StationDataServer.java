package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * Stand-in for the station data server, which can't be had here: serves the files of stubs/data
 * (the sample station data and a station image) from the test classpath, on this machine, at the
 * port of the app's stations_url setting.
 */
public final class StationDataServer {

    private final HttpServer server;

    public StationDataServer(String stationsUrl) throws IOException {
        URI uri = URI.create(stationsUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            try (InputStream in = name.isEmpty() || name.contains("/") ? null
                    : StationDataServer.class.getClassLoader().getResourceAsStream(name)) {
                if (in == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = in.readAllBytes();
                    exchange.getResponseHeaders().set("Content-Type",
                            name.endsWith(".json") ? "application/json" : "image/png");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            } finally {
                exchange.close();
            }
        });
    }

    public StationDataServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
