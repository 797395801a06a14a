package t5;

/**
 * Stand-in for an ads-internal ad view host: p0() stops its content, V() gives its controller,
 * whose o() resets it. The stand-in shows nothing, so both do nothing.
 */
public class v70 {
    public final Controller controller = new Controller();

    public void p0() {
    }

    public Controller V() {
        return controller;
    }

    /**
     * The host's controller.
     */
    public static final class Controller {
        public void o() {
        }
    }
}
