// Stand-in for the ad service and its config panel, which cannot be had here: a small HTTP server
// on loopback. It serves the panel's config, one ad whose URLs point back at itself, the ad's
// placeholder image and the impression ping, and prints every request it gets. Each GET is also
// answered when it comes as a proxy request, which lets it stand in for an HTTP proxy.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

	public static final String NOTIFICATION_TITLE = "Sound offers for you";

	/** Every request as it came, such as "GET /config?app_id=31405". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private final HttpServer server;
	private final String base;
	private volatile boolean fill = true;

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** With fill off, the ad path answers 404: no ad to show. */
	public void setFill(boolean fill) {
		this.fill = fill;
	}

	private void handle(HttpExchange exchange) throws IOException {
		final String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
		requests.add(request);
		System.out.println("ad server: " + request);

		int status = 200;
		String type = "application/json";
		byte[] body;
		switch (exchange.getRequestURI().getPath()) {
			case "/config":
				body = ("{\"notificationTitle\":\"" + NOTIFICATION_TITLE + "\","
						+ "\"interstitials\":[\"MOPUB\",\"CUSTOM\"]}").getBytes(StandardCharsets.UTF_8);
				break;
			case "/ad":
				if (fill) {
					body = ("{\"imageUrl\":\"" + base + "ad.png\",\"targetUrl\":\"" + base + "offer\","
							+ "\"pingUrl\":\"" + base + "ping\",\"width\":300,\"height\":250}")
							.getBytes(StandardCharsets.UTF_8);
				} else {
					status = 404;
					body = "{}".getBytes(StandardCharsets.UTF_8);
				}
				break;
			case "/ad.png":
				type = "image/png";
				try (InputStream in = AdServer.class.getResourceAsStream("ad.png")) {
					body = in.readAllBytes();
				}
				break;
			default:
				// The ping, the ad's target page and proxied requests get a plain answer.
				type = "text/plain";
				body = "ok".getBytes(StandardCharsets.UTF_8);
				break;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Listens on the port given, or on 8089, the port of the app's ad_server_url. */
	public static void main(String[] args) throws IOException {
		final AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		server.start();
		System.out.println("ad server: listening at " + server.base);
	}
}
