/*
 * Holds the access key, secret key and key file name as constants; the key file name is null.
 */
package no.mivanix.jls3test.util;

public class Secrets {
    public static final String accessKey = "YOUR_ACCESS_KEY";
    public static final String secretKey = "YOUR_SECRET_KEY";
    public static final String keyFileName = null;
}
