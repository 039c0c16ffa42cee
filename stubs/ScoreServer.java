/*
 * Stand-in for the game's score server, which can't be had here. It is not part of the game:
 * it keeps the submitted name and score pairs in memory for as long as it runs, over plain HTTP
 * on this machine, at /scores.
 *   POST a body "score name": the pair is kept, and the answer is the rank of that score among
 *   all the scores held (1 is best; equal scores share a rank).
 *   GET: every pair held, one "score name" line each, best first.
 * Run: java stubs/ScoreServer.java [port]   (8765 by default, the port the .jad names)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {

	record Entry(int score, String name) {
	}

	/** Best first; a new score goes after the ones at least as good. */
	private static final List<Entry> entries = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scores", ScoreServer::handle);
		server.start();
		System.out.println("Score server at http://localhost:" + port + "/scores");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		StringBuilder answer = new StringBuilder();
		synchronized (entries) {
			if (exchange.getRequestMethod().equals("POST")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				int space = body.indexOf(' ');
				try {
					int score = Integer.parseInt(space < 0 ? body : body.substring(0, space));
					int rank = 0;
					while (rank < entries.size() && entries.get(rank).score() > score) {
						rank++;
					}
					int place = rank;
					while (place < entries.size() && entries.get(place).score() == score) {
						place++;
					}
					entries.add(place, new Entry(score, space < 0 ? "" : body.substring(space + 1)));
					answer.append(rank + 1);
				} catch (NumberFormatException e) {
					status = 400;
					answer.append("a submission is \"score name\"");
				}
			} else {
				for (Entry e : entries) {
					answer.append(e.score()).append(' ').append(e.name()).append('\n');
				}
			}
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
