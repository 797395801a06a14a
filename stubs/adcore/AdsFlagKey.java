package adcore;

/**
 * Stand-in for a mobile-ads configuration flag key: its name and the value it has until set.
 */
public final class AdsFlagKey {
    public final String name;
    public final Object defaultValue;

    public AdsFlagKey(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
