package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the statistics server and the update file host of com.zallazo.sdk, registered for
 * /stat/ and /update/. Answers from dataDir/only/only.properties, read per request:
 * GET /stat/v1/device (device reply: game URL, update type, update file URL and its MD5 computed
 * from the served file, shadow type), GET /stat/v1/stat (role statistics) and GET /update/FILE.
 * A request whose appId is not the data file's or whose sign is wrong answers code 0.
 */
public class OnlyStatHandler implements HttpHandler {
    private final Path dir;

    public OnlyStatHandler(Path dataDir) {
        this.dir = dataDir.resolve("only");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Properties data = new Properties();
            try (Reader reader = Files.newBufferedReader(dir.resolve("only.properties"))) {
                data.load(reader);
            }
            String path = exchange.getRequestURI().getPath();
            String file = data.getProperty("updateFile");
            if (path.equals("/update/" + file)) {
                StubServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(dir.resolve(file)));
                return;
            }
            if (!path.equals("/stat/v1/device") && !path.equals("/stat/v1/stat")) {
                StubServer.send(exchange, 404, "text/plain", "not found");
                return;
            }
            Map<String, String> query = new TreeMap<>(StubServer.parse(exchange.getRequestURI().getRawQuery()));
            boolean signed = data.getProperty("appId").equals(query.get("appId"))
                    && sign(query, data.getProperty("signKey")).equals(query.get("sign"));
            if (!signed) {
                StubServer.send(exchange, "{\"code\":0,\"msg\":\"unknown app or bad sign\"}");
            } else if (path.equals("/stat/v1/stat")) {
                StubServer.send(exchange, "{\"code\":1}");
            } else {
                String host = exchange.getRequestHeaders().getFirst("Host");
                StubServer.send(exchange, "{\"code\":1,\"data\":{\"gameUrl\":" + StubServer.quote(data.getProperty("gameUrl"))
                        + ",\"updateType\":" + Integer.parseInt(data.getProperty("updateType").trim())
                        + ",\"updateUrl\":" + StubServer.quote("http://" + host + "/update/" + file)
                        + ",\"packageSign\":" + StubServer.quote(md5(Files.readAllBytes(dir.resolve(file))))
                        + ",\"shadowType\":" + Integer.parseInt(data.getProperty("shadowType").trim()) + "}}");
            }
        } catch (Exception e) {
            StubServer.send(exchange, 500, "text/plain", e.toString());
        }
    }

    /** The SDK's sign: MD5 of "k1=v1&...&kn=vn&" in key order (sign left out) followed by the key. */
    private static String sign(Map<String, String> query, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text.append(key).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
