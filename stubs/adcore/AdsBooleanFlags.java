package adcore;

/**
 * Stand-in for the mobile-ads built-in boolean switches read at start-up: backgroundInit and
 * executorInit choose where initialization runs (both off: on the calling thread).
 */
public final class AdsBooleanFlags {
    public static final AdsBooleanFlags backgroundInit = new AdsBooleanFlags(false);
    public static final AdsBooleanFlags executorInit = new AdsBooleanFlags(false);

    public final boolean value;

    public AdsBooleanFlags(boolean value) {
        this.value = value;
    }

    public Object get() {
        return Boolean.valueOf(value);
    }
}
