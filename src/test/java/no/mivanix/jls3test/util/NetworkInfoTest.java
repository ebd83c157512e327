/*
 * Tests NetworkInfo against a local HTTP server on a loopback port picked by the system, started
 * once before all tests and stopped after them. Each fixed path returns a canned 200 body, so the
 * tests can check JSON parsing, null results, status errors, bad URLs and timeouts without a real
 * service.
 */
package no.mivanix.jls3test.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class NetworkInfoTest {
    private static HttpServer server;
    /**
     * Includes the port chosen by the system, so it can only be built after the server has
     * started.
     */
    private static String base;

    @BeforeAll
    static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ip", "{\"ip\":\"203.0.113.7\"}");
        answer("/text", "not json");
        // Valid JSON but without an ip field, which must give a null result.
        answer("/noip", "{\"address\":\"203.0.113.7\"}");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Registers a handler that answers requests to this path prefix with status 200 and the fixed
     * UTF-8 body.
     */
    private static void answer(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Passing the exact length sends a fixed Content-Length instead of chunked encoding.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @AfterAll
    static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    void localAddressToLoopbackIsLoopback() throws IOException {
        assertEquals("127.0.0.1", NetworkInfo.getLocalAddressByConnect("127.0.0.1"));
    }

    @Test
    void globalAddressIsReadFromJson() throws IOException {
        assertEquals("203.0.113.7", NetworkInfo.getGlobalAddressByHttp(base + "/ip"));
    }

    @Test
    void globalAddressIsNullWithoutJsonIp() throws IOException {
        assertNull(NetworkInfo.getGlobalAddressByHttp(base + "/text"));
        assertNull(NetworkInfo.getGlobalAddressByHttp(base + "/noip"));
    }

    @Test
    void globalAddressFailsOnOtherStatus() {
        // No context matches /missing, so the server's default 404 reply must surface as an
        // IOException whose message names the status.
        IOException e = assertThrows(IOException.class, () -> NetworkInfo.getGlobalAddressByHttp(base + "/missing"));
        assertTrue(e.getMessage().contains("404"), e.getMessage());
    }

    @Test
    void responseTimeIsMeasured() throws IOException {
        assertTrue(NetworkInfo.testResponseTime(base + "/ip") > 0);
    }

    @Test
    void responseTimeFailsWithOopsOnMalformedUrl() {
        // A malformed URL must be reported as an IOException whose message starts with Oops.
        IOException e = assertThrows(IOException.class, () -> NetworkInfo.testResponseTime("not a url"));
        assertTrue(e.getMessage().startsWith("Oops"), e.getMessage());
    }

    @Test
    void callsTimeOutWhenServerNeverAnswers() throws IOException {
        // The backlog accepts the connection, but nothing ever answers it.
        try (ServerSocket silent = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // The preemptive 40-second limit fails the test if either call hangs instead of timing
            // out by itself.
            assertTimeoutPreemptively(Duration.ofSeconds(40), () -> {
                assertThrows(IOException.class, () -> NetworkInfo.getGlobalAddressByHttp(url));
                assertThrows(IOException.class, () -> NetworkInfo.testResponseTime(url));
            });
        }
    }
}
