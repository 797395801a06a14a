package b6;

/**
 * Stand-in for an ads-internal flag holder: v is the shared holder, a() its current flag set, and
 * the set's a() the flag's value. The stand-in has no remote configuration, so the flag keeps its
 * default, off (Boolean.FALSE).
 */
public final class vb_2 {
    public static final vb_2 v = new vb_2();

    public final Flags flags = new Flags();

    public Flags a() {
        return flags;
    }

    /**
     * The current flag set.
     */
    public static final class Flags {
        public volatile Object value = Boolean.FALSE;

        public Object a() {
            return value;
        }
    }
}
