package e8;

import i8.u_2;
import i8.y_2;

/**
 * Stand-in for Firebase Crashlytics: records exceptions (and, through i8.q, log lines) by writing
 * them to android.util.Log, in order, on the controller's background worker.
 */
public final class f_2 {
    public final y_2 a = new y_2();

    public static f_2 a() {
        return z7.d_2.c().b(f_2.class);
    }

    public void b(final Throwable throwable) {
        final long elapsed = System.currentTimeMillis() - a.d;
        final u_2 controller = a.g;
        controller.d.a(new Runnable() {
            @Override
            public void run() {
                controller.record(elapsed, throwable);
            }
        });
    }
}
