/*
 * Reports whether the active network is connected over Wi-Fi or cellular, reading NetworkInfo on
 * Android versions before M and NetworkCapabilities from M on.
 */
package red.green.entertainment.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    @SuppressLint("RestrictedApi")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            // Before M, the active network must be connected and of type Wi-Fi or mobile; other
            // types, such as Ethernet, count as unavailable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final NetworkInfo ni = connectivity.getActiveNetworkInfo();
                if (ni != null) {
                    return ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            } else {
                final Network n = connectivity.getActiveNetwork();
                if (n != null) {
                    final NetworkCapabilities nc = connectivity.getNetworkCapabilities(n);

                    // Cellular or Wi-Fi transport is enough here; other transports, or none when the
                    // network went away in between, return false.
                    return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                }
            }
        }

        // Reached when there is no ConnectivityManager or no active network, or when the active
        // NetworkInfo is null before M.
        return false;
    }
}
