/*
 * Checks that generate returns exactly the requested number of bytes, that 1024 of them are not
 * all zero, and that a count of zero gives an empty array.
 */
package no.mivanix.jls3test.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class RandomDataGeneratorTest {
    @Test
    void generatesRequestedNumberOfRandomBytes() {
        byte[] data = RandomDataGenerator.generate(1024);
        assertEquals(1024, data.length);
        boolean allZero = true;
        for (byte b : data) {
            allZero &= b == 0;
        }
        assertFalse(allZero);
        assertEquals(0, RandomDataGenerator.generate(0).length);
    }
}
