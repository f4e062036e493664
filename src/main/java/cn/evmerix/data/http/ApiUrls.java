/*
 * Picks the server address for requests. Each method checks the "app.server" system property first
 * and returns it when set. Otherwise it reads the FLAG_DEBUGGABLE bit of the application's info
 * and chooses the debug or release constant. AppContext.context must be set before any method is
 * called, since the flag check dereferences it.
 */
package cn.evmerix.data.http;

import android.content.pm.ApplicationInfo;

import cn.evmerix.data.data.AppContext;

public class ApiUrls {

    /**
     * The release and debug base strings are identical to the host strings, so baseUrl and hostUrl
     * currently return the same values.
     */
    private static final String releaseBaseUrl = "http://api-release.example/";
    private static final String debugBaseUrl = "http://api-debug.example/";

    private static final String releaseApiUrl = "http://api-release.example/api/";
    private static final String debugApiUrl = "http://api-debug.example/api/";

    private static final String releaseHostUrl = "http://api-release.example/";
    private static final String debugHostUrl = "http://api-debug.example/";

    // The system property "app.server" (set by the server replacement, e.g. http://127.0.0.1:PORT/) replaces the hosts.
    public static String baseUrl() {
        // The property is returned exactly as set, so it needs a trailing slash to serve as a
        // Retrofit base URL.
        if (System.getProperty("app.server") != null) return System.getProperty("app.server");
        // A null ApplicationInfo skips the flag test and falls through to the release address.
        if (AppContext.context.getApplicationInfo() != null
                && (AppContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return debugBaseUrl;
        } else {
            return releaseBaseUrl;
        }
    }

    public static String apiUrl() {
        if (System.getProperty("app.server") != null) return System.getProperty("app.server") + "api/";
        // For example, with the property unset and FLAG_DEBUGGABLE set, this branch returns
        // debugApiUrl; with the flag clear it returns releaseApiUrl.
        if (AppContext.context.getApplicationInfo() != null
                && (AppContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return debugApiUrl;
        } else {
            return releaseApiUrl;
        }
    }

    public static String hostUrl() {
        // Returns the override unchanged, as baseUrl does, with no path appended.
        if (System.getProperty("app.server") != null) return System.getProperty("app.server");
        // Applies the same debuggable-flag test as the other two methods, so all three stay on the
        // same environment.
        if (AppContext.context.getApplicationInfo() != null
                && (AppContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return debugHostUrl;
        } else {
            return releaseHostUrl;
        }
    }
}
