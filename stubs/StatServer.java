/*
 * Stand-in for the statistics server of the statistics SDK: it listens on loopback, answers each
 * POST and prints each report it received on one line.
 * Run: java stubs/StatServer.java [port], by default 8642, the port of the app's stat_server
 * meta-data in src/main/AndroidManifest.xml.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StatServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			boolean post = "POST".equals(exchange.getRequestMethod());
			if (post) {
				System.out.println("report: " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			exchange.sendResponseHeaders(post ? 200 : 405, -1);
			exchange.close();
		});
		server.start();
		System.out.println("statistics server on 127.0.0.1:" + port);
	}
}
