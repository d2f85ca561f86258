// Stand-in for com.google.firebase.installations.FirebaseInstallations. firebase-installations comes with
// firebase-messaging, but its real class needs an initialised FirebaseApp (the google-services configuration)
// and Google's installation servers, neither of which exists here; this class takes its place on the class
// path. Auth tokens are made on the device. Only the members the app calls.
package com.google.firebase.installations;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseInstallations {
    private static FirebaseInstallations instance;

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    /**
     * Like the real one, the task completes later, off the caller's thread (there, when the installation
     * server answers): listeners the caller adds first are called first.
     */
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        TaskCompletionSource<InstallationTokenResult> source = new TaskCompletionSource<>();
        InstallationTokenResult result = InstallationTokenResult.builder()
                .setToken(UUID.randomUUID().toString().replace("-", ""))
                .setTokenCreationTimestamp(now)
                .setTokenExpirationTimestamp(now + 3600)
                .build();
        new Handler(Looper.getMainLooper()).post(() -> new Thread(() -> source.setResult(result)).start());
        return source.getTask();
    }
}
