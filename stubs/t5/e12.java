package t5;

/**
 * Stand-in for an ads-internal decoder source: a() gives a decoder.
 */
public interface e12 {

    x12 a();
}
