package t5;

import java.util.List;

/**
 * Stand-in for an ads-internal record: its keys and its values.
 */
public final class le2 {
    public final List<ne2> keys;
    public final List<ne2> values;

    public le2(List<ne2> keys, List<ne2> values) {
        this.keys = keys;
        this.values = values;
    }
}
