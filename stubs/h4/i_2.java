package h4;

/**
 * Stand-in for the mobile-ads load error handed to a load callback's s(...); b is its message.
 * The rewarded-ad stand-in (y4.b_2) hands one over when a test sets its failToLoad.
 */
public final class i_2 {
    public final String b;

    public i_2(String message) {
        this.b = message;
    }
}
