/*
 * Command-line demo that prints this machine's local address and its public address as reported by
 * the given web service. It then prints the service's response time and throughput figures that
 * divide a random byte count by that time.
 */
package no.mivanix.jls3test;

import java.io.IOException;
import java.net.URI;

import no.mivanix.jls3test.util.NetworkInfo;
import no.mivanix.jls3test.util.RandomDataGenerator;
import no.mivanix.jls3test.util.SimpleMath;

public class Example {
    /**
     * Arguments: the URL of a "what is my IP" service and, optionally, a byte count (1048576 when
     * left out).
     */
    public static void main(String[] args) throws IOException {
        String url = args[0];
        int count = args.length > 1 ? Integer.parseInt(args[1]) : 1048576;

        System.out.println("Local address: " + NetworkInfo.getLocalAddressByConnect(URI.create(url).getHost()));
        System.out.println("Global address: " + NetworkInfo.getGlobalAddressByHttp(url));
        // testResponseTime yields microseconds, so 2500000 becomes 2.5 seconds here.
        float seconds = SimpleMath.ConvertMicroToSeconds(NetworkInfo.testResponseTime(url));
        System.out.println("Response time: " + seconds + " s");
        // Only the array's length is used; with 1048576 bytes and 2 s, the line shows 0.5 MB/s and
        // 4.0 Mbit/s.
        int bytes = RandomDataGenerator.generate(count).length;
        System.out.println(bytes + " bytes: " + SimpleMath.CalcMBytesPerSec(bytes, seconds) + " MB/s, "
                + SimpleMath.CalcMbitPerSec(bytes, seconds) + " Mbit/s");
    }
}
