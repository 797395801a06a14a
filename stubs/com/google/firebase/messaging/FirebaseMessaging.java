package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Cloud Messaging's entry: hands out this install's device token, a random
 * UUID made on first request and kept from then on. The token is handed out by i9.r_2 run on h.
 */
public final class FirebaseMessaging {
    /**
     * An instance-id provider that would hand out the token itself. The stand-in has none, so this
     * stays null and callers take the token through i9.r_2 on h.
     */
    public final b9.a_2 b = null;

    public final Executor h = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "messaging-token");
        thread.setDaemon(true);
        return thread;
    });

    private String token;

    public static FirebaseMessaging getInstance(z7.d_2 app) {
        return app.b(FirebaseMessaging.class);
    }

    /** This install's token, made on the first call. */
    public synchronized String deviceToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
