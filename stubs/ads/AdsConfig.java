package ads;

import adcore.AdsFlags;

/**
 * Stand-in for the mobile-ads configuration holder: instance.flags is the flag store.
 */
public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();

    public final AdsFlags flags = new AdsFlags();
}
