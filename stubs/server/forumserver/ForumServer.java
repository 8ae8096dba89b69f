package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the forum server, on a plain JDK HTTP server. POST /config answers the forum's
 * flags; /signin checks username and password against its users and answers the user and a
 * session, or 403; /signout ends a session, or 403 when there is none. Answers are key=value
 * lines. Its data is forum.properties beside this file. By hand, from the project's root:
 * java stubs/server/forumserver/ForumServer.java [port]   (the app's settings name 8765)
 */
public final class ForumServer {

	public final Properties data = new Properties();
	public final Set<String> sessions = ConcurrentHashMap.newKeySet();
	public final AtomicInteger requests = new AtomicInteger();
	private final HttpServer server;

	public ForumServer(int port, Path dataFile) throws IOException {
		try (Reader in = Files.newBufferedReader(dataFile)) {
			data.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new ForumServer(port, Paths.get("stubs/server/forumserver/forum.properties")).start();
		System.out.println("Forum server on http://localhost:" + port);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		Map<String, String> form = new HashMap<>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] pair = field.split("=", 2);
			form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
		}
		Properties answer = new Properties();
		switch (exchange.getRequestURI().getPath()) {
		case "/config":
			for (String name : data.stringPropertyNames())
				if (name.startsWith("config."))
					answer.setProperty(name.substring("config.".length()), data.getProperty(name));
			break;
		case "/signin":
			// user.<name>=<password>,<user id>,<avatar URL>
			String name = form.getOrDefault("username", "");
			String password = form.getOrDefault("password", "");
			String[] user = data.getProperty("user." + name, "").split(",", 3);
			if (password.isEmpty() || user.length < 3 || !user[0].equals(password)) {
				answer = null;
			} else {
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				answer.setProperty("userName", name);
				answer.setProperty("userId", user[1]);
				answer.setProperty("avatarUrl", user[2]);
				answer.setProperty("session", session);
			}
			break;
		case "/signout":
			if (!sessions.remove(form.getOrDefault("session", "")))
				answer = null;
			break;
		default:
			answer = null;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (answer != null)
			answer.store(body, null);
		exchange.sendResponseHeaders(answer == null ? 403 : 200, body.size() == 0 ? -1 : body.size());
		try (OutputStream out = exchange.getResponseBody()) {
			body.writeTo(out);
		}
	}
}
