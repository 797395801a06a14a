package i9;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for Firebase Cloud Messaging's token fetch: run on FirebaseMessaging.h, it completes
 * the source with this install's token.
 */
public final class r_2 implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskCompletionSource<String> source;

    public r_2(FirebaseMessaging messaging, TaskCompletionSource<String> source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(messaging.deviceToken());
    }
}
