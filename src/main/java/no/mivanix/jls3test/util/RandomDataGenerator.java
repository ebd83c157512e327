/*
 * Fills a new byte array of the requested size with pseudo-random bytes from one shared Random.
 */
package no.mivanix.jls3test.util;

import java.util.Random;

public class RandomDataGenerator {
    private static final Random GENERATOR = new Random();

    public static byte[] generate(int size) {
        byte[] data = new byte[size];
        GENERATOR.nextBytes(data);
        return data;
    }
}
