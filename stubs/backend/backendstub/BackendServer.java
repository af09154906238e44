/*
 * Stand-in plumbing for the platform's backend (not part of the app; built for the tests and the start only).
 * One local port acts as the HTTP proxy that the app's fixed URLs reach through the JVM proxy settings:
 * plain requests go on to an HttpServer, CONNECT requests are tunnelled to an HttpsServer whose
 * self-signed certificate (backend.p12) names the app's https hosts. Both hand every /mobile/ call to
 * Backend and serve every other path from the files under backend-data/files, with Range support.
 */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer implements HttpHandler {
	private static final char[] STORE_PASSWORD = "backend".toCharArray();
	public volatile Backend backend;
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket proxy;

	public BackendServer(Backend backend) throws Exception {
		this.backend = backend;
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(BackendServer.class.getResourceAsStream("/backend.p12"), STORE_PASSWORD);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, STORE_PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this);
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
		}
		proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "backend-proxy");
		acceptor.setDaemon(true);
		acceptor.start();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
		}
		System.setProperty("http.nonProxyHosts", "");
	}

	public void stop() throws Exception {
		for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" }) {
			System.clearProperty(key);
		}
		proxy.close();
		http.stop(0);
		https.stop(0);
	}

	private void acceptLoop() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				new Thread(() -> tunnel(client), "backend-tunnel").start();
			} catch (Exception e) {
				return;
			}
		}
	}

	/** CONNECT goes to the https server, anything else to the http server, byte for byte */
	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1 && b != '\n') {
				head.write(b);
			}
			String firstLine = head.toString("ISO-8859-1");
			Socket server;
			if (firstLine.startsWith("CONNECT ")) {
				while (readLine(in).length() > 0) {
					// the proxy request's headers
				}
				server = new Socket("127.0.0.1", https.getAddress().getPort());
				client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				server = new Socket("127.0.0.1", http.getAddress().getPort());
				server.getOutputStream().write((firstLine + "\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			Thread up = new Thread(() -> pump(in, server), "backend-pump");
			up.start();
			pump(server.getInputStream(), client);
		} catch (Exception e) {
			// the app closed the connection
		}
	}

	private static String readLine(InputStream in) throws Exception {
		StringBuilder line = new StringBuilder();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.append((char) b);
			}
		}
		return line.toString();
	}

	private static void pump(InputStream from, Socket to) {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = from.read(buffer)) != -1;) {
				to.getOutputStream().write(buffer, 0, n);
			}
			to.shutdownOutput();
		} catch (Exception e) {
			// either side closed
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/mobile/")) {
				Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				byte[] body = backend.call(path.substring("/mobile/".length()), params).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				serveFile(exchange, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, String path) throws Exception {
		InputStream file = BackendServer.class.getResourceAsStream("/files" + path);
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] data = file.readAllBytes();
		String range = exchange.getRequestHeaders().getFirst("Range");
		int start = 0;
		int end = data.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-");
			start = Integer.parseInt(bounds[0]);
			end = bounds.length > 1 ? Math.min(end, Integer.parseInt(bounds[1])) : end;
		}
		int length = Math.max(0, end - start + 1);
		backend.served.add(path);
		exchange.sendResponseHeaders(range == null ? 200 : 206, length == 0 ? -1 : length);
		OutputStream out = exchange.getResponseBody();
		out.write(data, start, length);
	}

	static Map<String, String> parseForm(String body) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
