package l1;

import b6.n_2;

/**
 * Stand-in for the interpreter scope in which callbacks run. b(value) evaluates a value in the
 * scope; the values here (numbers, arrays, methods, the failure value) evaluate to themselves.
 */
public final class q {

    public n_2 b(n_2 value) {
        return value;
    }
}
