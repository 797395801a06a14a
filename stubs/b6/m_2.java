package b6;

import java.util.List;

import l1.q;

/**
 * Stand-in for an interpreter callback: a(scope, arguments) calls it and gives its result.
 */
public interface m_2 {

    n_2 a(q scope, List<n_2> arguments);
}
