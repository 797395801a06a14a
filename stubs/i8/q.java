package i8;

/**
 * Stand-in for the crash-reporting log-line task: writes one message, with the time elapsed since
 * reporting started, through the controller.
 */
public final class q implements Runnable {
    private final u_2 controller;
    private final long elapsed;
    private final String message;

    public q(u_2 controller, long elapsed, String message) {
        this.controller = controller;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        controller.log(elapsed, message);
    }
}
