package adcore;

import android.content.Context;

/**
 * Stand-in for the mobile-ads configuration flags: a store (ads.AdsConfig.instance.flags) that
 * get(key) reads. load(context) loads the flags; the stand-in has no remote configuration, so
 * get(key) gives the key's default value.
 * INIT_OFF_MAIN_THREAD (off) asks for initialization off the main thread.
 */
public final class AdsFlags {
    public static final AdsFlagKey INIT_OFF_MAIN_THREAD = new AdsFlagKey(Boolean.FALSE);

    public static void load(Context context) {
    }

    public Object get(AdsFlagKey key) {
        return key.defaultValue;
    }
}
