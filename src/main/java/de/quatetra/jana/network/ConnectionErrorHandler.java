package de.quatetra.jana.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import de.quatetra.app.R;

/**
 * Connectivity checks and the messages shown when a request could not be made.
 */
public class ConnectionErrorHandler {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOffline(Context context) {
        return !isConnected(context);
    }

    private static void show(Activity activity, int message) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /** A request did not reach the server. */
    public static void showConnectionError(Activity activity) {
        show(activity, R.string.no_internet_connection);
    }

    /** The server answered with an error. */
    public static void showError(Activity activity) {
        show(activity, R.string.error_occurred);
    }

    public static void showNoConnection(Activity activity) {
        show(activity, R.string.no_internet_connection);
    }

    /** A failed call: offline or a server that can't be reached, both shown as no connection. */
    public static void handleFailure(Activity activity) {
        showNoConnection(activity);
    }
}
