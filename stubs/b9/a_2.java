package b9;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the instance-id provider Firebase Cloud Messaging may hold (FirebaseMessaging.b):
 * hands out the push token in a Task. The messaging stand-in holds none.
 */
public interface a_2 {
    Task<String> b();
}
