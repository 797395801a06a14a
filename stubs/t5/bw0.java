package t5;

import android.os.Bundle;

/**
 * Stand-in for the dynamic-link builder of Firebase Dynamic Links: u is the links service that
 * makes the short link, v the link's settings (apiKey, domainUriPrefix, dynamicLink), w the link's
 * parameters (link, apn, ibi), kept inside v under "parameters".
 */
public final class bw0 {
    public final t8.e_2 u;
    public final Bundle v = new Bundle();
    public final Bundle w = new Bundle();

    public bw0(t8.e_2 links, String apiKey) {
        u = links;
        v.putString("apiKey", apiKey);
        v.putBundle("parameters", w);
    }
}
