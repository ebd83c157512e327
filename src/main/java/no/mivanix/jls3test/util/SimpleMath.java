/*
 * Converts microsecond timings to seconds and byte counts to throughput, where one megabyte is
 * 1048576 bytes; for example, 2097152 bytes in 0.5 s give 4 MB/s and 32 Mbit/s.
 */
package no.mivanix.jls3test.util;

import org.apache.commons.math3.util.Precision;

public class SimpleMath {
    public static float ConvertMicroToSeconds(long uSeconds) {
        return uSeconds / 1000000.0F;
    }
    
    public static float CalcMBytesPerSec(int bytes, float seconds) {
        return ((float) bytes / 1048576) / seconds;
    }
    
    public static float CalcMbitPerSec(int bytes, float seconds) {
        // Scales by 8 bits per byte, then rounds to three decimal places.
        return Precision.round(CalcMBytesPerSec(bytes, seconds) * 8.0F, 3);
    }
}
