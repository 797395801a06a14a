package t5;

/**
 * Stand-in for an ads-internal decoder over a byte source, made from the source, a length and the
 * inner decoder. The stand-in decodes nothing, so it keeps none of them.
 */
public final class d70 implements x12 {
    public d70(ty1 source, int length, x12 decoder) {
    }
}
