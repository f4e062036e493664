/*
 * Static app settings; debugMode is writable at runtime through AppContext.setDebugMode, alongside
 * URL scheme prefixes.
 */
package cn.evmerix.data;

public class AppConfig {
    public static boolean debugMode = true;//debug版本开关

    public static String apiPrefix = "api";
    public static String secretKey = "secret";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
}
