package p7;

/**
 * Stand-in for a download session: c is its stored state, whose d is the session's status number
 * (6 is final: the session takes no more updates).
 */
public final class a1_2 {
    public final State c;

    public a1_2(int status) {
        this.c = new State(status);
    }

    /**
     * The stored state of a session.
     */
    public static final class State {
        public int d;

        public State(int status) {
            this.d = status;
        }
    }
}
