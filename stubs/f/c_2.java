package f;

/**
 * Stand-in for the status-transition rule of download sessions: statuses only move forward, so
 * B(stored, reported) is true when the reported status may not follow the stored one (it is an
 * earlier one), and false when it may (the same status again or a later one).
 */
public final class c_2 {

    public static boolean B(int stored, int reported) {
        return reported < stored;
    }
}
