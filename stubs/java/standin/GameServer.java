package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the game's server (not the real one), serving on loopback the two calls that
 * ApiConnector makes under /ats/at/:
 * registerNewClient (body device_id=&lt;uuid&gt;) answers a client id (a UUID) remembered per device;
 * getMonsterList answers the monster list kept beside it in stubs/server/monsters.json.
 * Start: java -cp target/classes standin.GameServer [port] [monsters.json], then run the game with
 * -Dtears.server.url=http://127.0.0.1:&lt;port&gt;.
 */
public class GameServer {

	private final HttpServer server;
	private final Map<String, String> clients = new ConcurrentHashMap<>();

	/** port 0 picks a free port. */
	public GameServer(int port, File monsterList) throws IOException {
		byte[] list = Files.readAllBytes(monsterList.toPath());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ats/at/registerNewClient", ex -> {
			String deviceId = null;
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("device_id=")) {
					deviceId = URLDecoder.decode(pair.substring(10), "UTF-8");
				}
			}
			if (deviceId == null) {
				reply(ex, 400, new byte[0]);
			} else {
				String id = clients.computeIfAbsent(deviceId, k -> UUID.randomUUID().toString());
				reply(ex, 200, id.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/ats/at/getMonsterList", ex -> reply(ex, 200, list));
		server.start();
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The base URL to put in the tears.server.url property. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/server/monsters.json"));
		System.out.println("stand-in game server at " + s.url());
	}
}
