/*
 * Base for tests that talk to a local server. Each test gets its own server, the app's API URL is
 * pointed at it through a system property, and the server is stopped afterwards.
 */
package sylarex.com.words;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.WordsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the app's tests: the game server's stand-in on localhost, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WordsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = WordsServer.start(0);
        System.setProperty("words.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0);
    }

    /** Runs the main looper (advancing its clock) until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Advances the main looper's clock by 100 ms so posted and delayed work runs, then
            // sleeps briefly so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever was posted during the final round before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
