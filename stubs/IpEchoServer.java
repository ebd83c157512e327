// Stand-in for a public "what is my IP" web service, for trying the library here: it answers every
// request on 127.0.0.1 with {"ip":"<the caller's address as this server sees it>"}.
// Start: java stubs/IpEchoServer.java 8080
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class IpEchoServer {
    public static void main(String[] args) throws IOException {
        // Bound to loopback, so it reports a loopback address, not a public one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] body = ("{\"ip\":\"" + ip + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
