// Stand-in for com.google.android.gms.cloudmessaging.Rpc (play-services-cloud-messaging, which comes with
// firebase-messaging). The real class hands firebase-messaging's requests to Google Play services, which asks
// Google's token service; neither exists here, so this class takes its place on the class path and answers a
// token request itself with a registration token made on the device: the installation id it is asked for, then
// a random part. Only the members firebase-messaging (GmsRpc) calls.
package com.google.android.gms.cloudmessaging;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class Rpc {

    public Rpc(Context context) {
    }

    /** The answer comes later, from another thread, as the real one's reply from Google Play services does. */
    public Task<Bundle> send(Bundle request) {
        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        Bundle answer = new Bundle();
        answer.putString("registration_id", request.getString("appid") + ":" + UUID.randomUUID().toString().replace("-", ""));
        new Thread(() -> source.setResult(answer)).start();
        return source.getTask();
    }
}
