// Stand-in for com.google.firebase.installations.FirebaseInstallations. firebase-installations comes with
// firebase-messaging, but its real class needs an initialised FirebaseApp (the google-services configuration)
// and Google's installation servers, neither of which exists here; this class takes its place on the class
// path. Installation ids and auth tokens are made on the device. Only the members the app calls, and
// those firebase-messaging calls through FirebaseInstallationsApi (its FirebaseInstallationsRegistrar makes the
// instance FirebaseApp's components hand to FirebaseMessaging).
package com.google.firebase.installations;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.UUID;

public class FirebaseInstallations implements FirebaseInstallationsApi {
    private static FirebaseInstallations instance;

    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);

    /** As FirebaseInstallationsRegistrar makes it; the real one calls Google's servers with these. */
    FirebaseInstallations(FirebaseApp app, Provider<UserAgentPublisher> userAgent, Provider<HeartBeatInfo> heartBeat) {
    }

    private FirebaseInstallations() {
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    /** This installation's id (firebase-messaging sends it with its token request). */
    @Override
    public Task<String> getId() {
        return Tasks.forResult(id);
    }

    /**
     * Like the real one, the task completes later, off the caller's thread (there, when the installation
     * server answers): listeners the caller adds first are called first.
     */
    @Override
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

    /** Part of FirebaseInstallationsApi; nothing here calls it. */
    @Override
    public Task<Void> delete() {
        throw new UnsupportedOperationException();
    }

    /** Part of FirebaseInstallationsApi; nothing here calls it. */
    @Override
    public FidListenerHandle registerFidListener(FidListener listener) {
        throw new UnsupportedOperationException();
    }
}
