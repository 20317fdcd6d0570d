/*
 * Stand-in for the maker's more-apps server, which can't be had: serves the files of a folder on
 * 127.0.0.1, "more.php" (the list, whatever its query) as XML and everything else, the icons, as
 * application/octet-stream. Start: java stubs/more-apps-server/moreapps/MoreAppsServer.java 8766 stubs/more-apps-server/www
 */
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class MoreAppsServer {

	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".php") ? "text/xml" : "application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Serving " + args[1] + " at http://127.0.0.1:" + args[0] + "/");
	}
}
