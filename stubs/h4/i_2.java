package h4;

/**
 * Stand-in for the mobile-ads load error handed to a load callback's s(...); b is its message.
 * The stand-in ad service never fails a load, so only callers that build one themselves see it.
 */
public final class i_2 {
    public final String b;

    public i_2(String message) {
        this.b = message;
    }
}
