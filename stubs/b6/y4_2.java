package b6;

import java.util.List;

/**
 * Stand-in for the interpreter's argument-count checks: i(name, n, args) throws when there are fewer
 * than n arguments, j(name, n, args) when there are more than n.
 */
public final class y4_2 {

    public static void i(String name, int minimum, List<?> arguments) {
        if (arguments.size() < minimum) {
            throw new IllegalArgumentException(name + " requires at least " + minimum + " parameters. Found " + arguments.size());
        }
    }

    public static void j(String name, int maximum, List<?> arguments) {
        if (arguments.size() > maximum) {
            throw new IllegalArgumentException(name + " takes at most " + maximum + " parameters. Found " + arguments.size());
        }
    }
}
