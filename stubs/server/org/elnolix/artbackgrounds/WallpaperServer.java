/*
 * Replacement for the server that hosts the wallpaper images (stubs/, test code): it serves the
 * files of stubs/wallpapers over HTTP on this machine, at the port that base_address names, and
 * answers 404 for a file it lacks. It runs until the JVM that started it ends.
 */
package org.elnolix.artbackgrounds;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class WallpaperServer {

	/** Serves at baseAddress's port, unless a server already holds it. */
	public static void start(String baseAddress) throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("localhost",
					URI.create(baseAddress).getPort()), 0);
		} catch (BindException alreadyServing) {
			return;
		}
		server.createContext("/", exchange -> {
			File file = new File("stubs/wallpapers", exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

}
