package p7;

/**
 * Stand-in for an ads-internal object that app.util.AdsConfig shares (SHARED_OBJECT). Nothing reads
 * from it; it only has to exist.
 */
public final class j2_2 {
}
