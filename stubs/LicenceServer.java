/*
 * Stand-in for the licence server that the code's URLs name (the three StartSessionTask and
 * Constants), which cannot be had here. It always refuses: every request gets HTTP 200 with a
 * Base64 body, which the stand-in natives read as a refusal. It prints one line a request: its
 * method, its URL and its body decoded from Base64.
 *
 * Run: java stubs/LicenceServer.java PORT, then start the JVM that runs the SDK with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that OkHttp sends the requests here.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LicenceServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
            String request = new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
            System.out.println("licence server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " " + request + " -> refused");
            byte[] reply = Base64.getEncoder().encode("refused".getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("licence server: listening on 127.0.0.1:" + args[0]);
    }
}
