package s8;

import android.net.Uri;

/**
 * Stand-in for the short-link result of Firebase Dynamic Links: r() gives the short link.
 */
public final class c_2 {
    private final Uri shortLink;

    public c_2(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri r() {
        return shortLink;
    }
}
