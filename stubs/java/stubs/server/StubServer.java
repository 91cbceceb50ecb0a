package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game platform's servers, which cannot be had here: the config hosts (HTTPS on
 * 127.0.0.1:443, reached through the JVM hosts file), and on plain HTTP the launch switch, login
 * and WeChat code login, the real-name check, the pay, user-centre and cash pages, order state,
 * role data and share; the statistics server is OnlyStatHandler. Answers come from the data
 * files in its data folder, read on every request. Run: StubServer dataDir httpPort keyStore.
 */
public class StubServer {
	private final Path data;
	private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	private final List<String> roles = new CopyOnWriteArrayList<>();

	private StubServer(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		final StubServer stub = new StubServer(Paths.get(args[0]));
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(args[2])) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", exchange -> stub.config(exchange));
		https.start();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		http.createContext("/", exchange -> stub.handle(exchange));
		OnlyStatHandler only = new OnlyStatHandler(stub.data);
		http.createContext("/stat/", only);
		http.createContext("/update/", only);
		http.start();
	}

	/**
	 * The config file of a game: /config/{aid}.txt on the primary host, /{aid}.txt on the backup.
	 */
	private void config(HttpExchange exchange) throws IOException {
		Path file = data.resolve("config").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(file)) {
			send(exchange, 200, "text/plain", Files.readString(file));
		} else {
			send(exchange, 404, "text/plain", "not found");
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		switch (path) {
		case "/general/launch_switch":
			send(exchange, "{\"errorcode\":0,\"msg\":\"\",\"switch\":" + read("launch_switch.txt").trim() + "}");
			break;
		case "/rg/login":
			login(exchange, form.get("account"), form.get("password"));
			break;
		case "/rg/wxlogin":
			login(exchange, "wx_" + form.get("code"), null);
			break;
		case "/fcm/check":
			if (!form.getOrDefault("name", "").isEmpty() && validIdcard(form.getOrDefault("idcard", ""))) {
				send(exchange, reply(0, "实名认证成功"));
			} else {
				send(exchange, reply(4001, "身份信息有误"));
			}
			break;
		case "/platform/pay":
		case "/platform/user":
		case "/platform/cash":
			send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>" + path.substring(10) + " " + form
					+ "</p><button onclick=\"WXJsCallBack.closewebview()\">close</button></body></html>");
			break;
		case "/platform/order":
			if (paidOrders.contains(form.get("order"))) {
				send(exchange, reply(0, "支付成功"));
			} else {
				send(exchange, reply(2001, "订单未支付"));
			}
			break;
		case "/test/paid":
			paidOrders.add(form.get("order"));
			send(exchange, reply(0, "ok"));
			break;
		case "/data/role":
			roles.add(form.toString());
			send(exchange, reply(0, "ok"));
			break;
		case "/data/roles":
			send(exchange, 200, "text/plain; charset=utf-8", String.join("\n", roles));
			break;
		case "/platform/share":
			if (read("activities.txt").lines().anyMatch(line -> line.trim().equals(form.get("activityId")))) {
				send(exchange, reply(0, "分享成功"));
			} else {
				send(exchange, reply(3001, "活动不存在"));
			}
			break;
		default:
			send(exchange, 404, "text/plain", "not found");
		}
	}

	/**
	 * accounts.properties: account=password,uid,realname (1: must pass the real-name check
	 * first),timeover (1: play time is over). WeChat users are "wx_" and the code, no password.
	 */
	private void login(HttpExchange exchange, String account, String password) throws IOException {
		Properties accounts = new Properties();
		accounts.load(new StringReader(read("accounts.properties")));
		String entry = accounts.getProperty(account);
		if (entry == null) {
			send(exchange, reply(1001, "账号不存在"));
			return;
		}
		String[] fields = entry.split(",");
		if (password != null && !password.equals(fields[0])) {
			send(exchange, reply(1002, "密码错误"));
			return;
		}
		send(exchange, "{\"errorcode\":0,\"msg\":\"登录成功\",\"realname\":" + "1".equals(fields[2])
				+ ",\"user\":{\"uid\":" + quote(fields[1]) + ",\"account\":" + quote(account)
				+ ",\"istemp\":\"0\",\"sessionid\":" + quote(UUID.randomUUID().toString())
				+ ",\"sessiontime\":\"" + System.currentTimeMillis() / 1000 + "\"}"
				+ ",\"infant\":{\"notice\":" + quote(read("notice.txt").trim()) + ",\"delay\":5,\"timeover\":"
				+ "1".equals(fields[3]) + "}}");
	}

	/**
	 * 18 characters, the last a check digit over the first 17 (ISO 7064 MOD 11-2).
	 */
	private static boolean validIdcard(String idcard) {
		if (!idcard.matches("[0-9]{17}[0-9X]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11) == idcard.charAt(17);
	}

	private String read(String name) throws IOException {
		return Files.readString(data.resolve(name));
	}

	private static String reply(int errorcode, String msg) {
		return "{\"errorcode\":" + errorcode + ",\"msg\":" + quote(msg) + "}";
	}

	static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static Map<String, String> parse(String form) {
		Map<String, String> values = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	static void send(HttpExchange exchange, String json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json);
	}

	static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
