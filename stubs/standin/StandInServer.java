package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's and the SDK's server, which cannot be had here. On 127.0.0.1, at the
 * port of the domain_host setting, it serves the game's config file (indexdy.json beside this
 * class) and answers the SDK's sign-in check: code 15 with the arguments back when uid and token
 * are not empty, else code 11.
 */
public class StandInServer {

    public static final String CONFIG_PATH = "/indexdy.json";
    /** The path of AllMainRequest.CHECK_TOKEN_PATH. */
    public static final String CHECK_TOKEN_PATH = "/sdk/checkToken";
    public static final int VERIFIED = 15;
    public static final int REFUSED = 11;

    /** Starts the server at the port of domainHost, e.g. "http://127.0.0.1:18765". */
    public static HttpServer start(String domainHost) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(domainHost).getPort()), 0);
        server.createContext(CONFIG_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = StandInServer.class.getResourceAsStream("indexdy.json");
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                send(exchange, body.toByteArray());
            }
        });
        server.createContext(CHECK_TOKEN_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject args = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                boolean verified = filled(args.get("uid")) && filled(args.get("token"));
                JsonObject data = new JsonObject();
                data.add("args", args);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", verified ? VERIFIED : REFUSED);
                answer.addProperty("message", verified ? "ok" : "token refused");
                answer.add("data", data);
                send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static boolean filled(JsonElement value) {
        return value != null && !value.isJsonNull() && !value.getAsString().isEmpty();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs alone, at the domain_host of src/main/res/values/strings.xml. */
    public static void main(String[] args) throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("name=\"domain_host\">([^<]+)<").matcher(strings);
        matcher.find();
        start(matcher.group(1));
        System.out.println("Stand-in server on " + matcher.group(1));
    }
}
