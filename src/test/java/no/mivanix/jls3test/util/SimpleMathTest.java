/*
 * Checks the demo's unit conversions against exact float values: microseconds to seconds, and
 * throughput where a megabyte is 1048576 bytes, so 1048576 bytes in 2 s give 0.5 MB/s and 4
 * Mbit/s.
 */
package no.mivanix.jls3test.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SimpleMathTest {
    @Test
    void convertsMicrosecondsToSeconds() {
        assertEquals(2.5F, SimpleMath.ConvertMicroToSeconds(2500000));
    }

    @Test
    void calculatesThroughput() {
        assertEquals(0.5F, SimpleMath.CalcMBytesPerSec(1048576, 2.0F));
        assertEquals(4.0F, SimpleMath.CalcMbitPerSec(1048576, 2.0F));
    }

    @Test
    void roundsMbitPerSecToThreeDecimals() {
        // 1000000 bytes in one second is 7.62939453125 Mbit/s.
        assertEquals(7.629F, SimpleMath.CalcMbitPerSec(1000000, 1.0F));
    }
}
