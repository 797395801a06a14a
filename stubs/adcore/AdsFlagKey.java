package adcore;

/**
 * Stand-in for a mobile-ads configuration flag key: the value it has until set.
 */
public final class AdsFlagKey {
    public final Object defaultValue;

    public AdsFlagKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
