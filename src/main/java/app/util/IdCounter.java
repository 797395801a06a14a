/*
 * Holds one static AtomicInteger starting at zero, shared process-wide.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdCounter {
    public final static AtomicInteger counter = new AtomicInteger(0);
}
