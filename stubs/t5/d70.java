package t5;

/**
 * Stand-in for an ads-internal decoder over a byte source: it reads length bytes from source and
 * decodes them with the inner decoder.
 */
public final class d70 implements x12 {
    public final ty1 source;
    public final int length;
    public final x12 decoder;

    public d70(ty1 source, int length, x12 decoder) {
        this.source = source;
        this.length = length;
        this.decoder = decoder;
    }
}
