package t5;

import java.util.List;

/**
 * Stand-in for an ads-internal record made from its keys and its values; nothing reads them, so it
 * keeps none.
 */
public final class le2 {
    public le2(List<ne2> keys, List<ne2> values) {
    }
}
