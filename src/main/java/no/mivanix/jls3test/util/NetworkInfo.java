/*
 * Runs network probes. It finds the local address the system would use to reach a host, times an
 * HTTP request up to its status line, and reads a JSON body whose "ip" field gives the public
 * address. Both HTTP methods set 15-second connect and read timeouts and turn any failure into an
 * IOException that carries the cause's message.
 */
package no.mivanix.jls3test.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.StopWatch;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkInfo {
    private static final Logger LOG = LoggerFactory.getLogger(NetworkInfo.class);

    /**
     * Connecting a UDP socket sends no packet. It only makes the system pick a route, so the bound
     * local address shows which interface reaches the host. The port is needed only to complete
     * the connect call.
     */
    public static String getLocalAddressByConnect(String host) throws IOException {
        try (final DatagramSocket socket = new DatagramSocket()) {
            socket.connect(InetAddress.getByName(host), 10002);
            return socket.getLocalAddress().getHostAddress();
        }
    }

    /**
     * Returns null when the text is not JSON or has no "ip" key, since both cases throw
     * JSONException. A value that is not a string makes the cast throw ClassCastException instead.
     */
    private static String getIpFromJson(String jsonString) {
        try {
            JSONObject ob = new JSONObject(jsonString);
            return (String) ob.get("ip");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long testResponseTime(String address) throws IOException {
        final StopWatch stopWatch = new StopWatch();

        // calc response time
        int status = 0;
        try {
            URL url = new URL(address);
            // Timing starts before openConnection, so it covers connecting, sending the request
            // and reading the status line, but not the body.
            stopWatch.start();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("accept", "text/plain, text/html");
            status = connection.getResponseCode();
            stopWatch.stop();
            connection.disconnect();
            LOG.debug("Connection status {}", status);
        } catch(Exception e) {
            LOG.error("Failed to test response time: {}", e.getMessage());
            throw new IOException("Oops: " + e.getMessage());
        }
        // The value is in microseconds; for example, 250000 becomes 0.25 s through
        // SimpleMath.ConvertMicroToSeconds.
        long responseTime = stopWatch.getTime(TimeUnit.MICROSECONDS);

        LOG.debug("Response time {} us", responseTime);
        return responseTime;
    }

    public static String getGlobalAddressByHttp(String address) throws IOException {
        try {
            URL url = new URL(address);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("accept", "text/plain, text/html");

            LOG.debug("Connection status {}", connection.getResponseCode());

            // Any status other than 200 fails, including other 2xx codes.
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(connection.getResponseCode() + ": " + connection.getResponseMessage());
            }

            StringBuilder sb = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // Line breaks are dropped while the body is joined, which leaves JSON
                    // unchanged in meaning.
                    sb.append(line);
                }
            }

            // Can return null without throwing when the body has no usable "ip" field.
            return getIpFromJson(sb.toString());
        } catch (Exception e) {
            // This also catches the non-200 IOException thrown above, so callers get it wrapped
            // again with its class name.
            LOG.error("Failed to get global address, got {}: {}", e.getClass().getName(), e.getMessage());
            throw new IOException("Oops: " + e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
