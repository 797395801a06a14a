package i8;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the crash-reporting controller: writes log lines and recorded exceptions to
 * android.util.Log. Callers queue the writes on its worker (d), which runs them one at a time in
 * the order given.
 */
public final class u_2 {
    public static final String TAG = "CrashReport";

    public final BackgroundWorker d = new BackgroundWorker();

    public void log(long elapsed, String message) {
        Log.i(TAG, "+" + elapsed + "ms " + message);
    }

    public void record(long elapsed, Throwable throwable) {
        Log.e(TAG, "+" + elapsed + "ms recorded exception", throwable);
    }

    public static final class BackgroundWorker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "crash-report-worker");
            thread.setDaemon(true);
            return thread;
        });

        public void a(Runnable task) {
            executor.execute(task);
        }
    }
}
