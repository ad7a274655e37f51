/*
 * Loads native-lib in the static initializer before the two key constants are filled from native
 * getters.
 */
package red.green.entertainment.libs;

public class DeveloperKey {
    static {
        System.loadLibrary("native-lib");
    }
    public static native String getAPIKey();
    public static native String getAPIKeyAn();
    public static final String apiKey = getAPIKey();
    public static final String apiKeyAlt = getAPIKeyAn();
}
