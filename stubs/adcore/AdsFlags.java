package adcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mobile-ads configuration flags: a store (ads.AdsConfig.instance.flags) that
 * get(key) reads, giving the key's default value until one is set. load(context) loads the flags;
 * the stand-in has no remote configuration, so every flag keeps its default.
 * INIT_OFF_MAIN_THREAD (off) asks for initialization off the main thread.
 */
public final class AdsFlags {
    public static final AdsFlagKey INIT_OFF_MAIN_THREAD = new AdsFlagKey("init_off_main_thread", Boolean.FALSE);

    public final Map<AdsFlagKey, Object> values = new HashMap<>();

    public static void load(Context context) {
    }

    public Object get(AdsFlagKey key) {
        synchronized (values) {
            return values.containsKey(key) ? values.get(key) : key.defaultValue;
        }
    }
}
