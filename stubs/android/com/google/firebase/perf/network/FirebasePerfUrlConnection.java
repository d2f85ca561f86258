// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance is not
// served): instrument() hands the connection back unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
