/**
 * Stand-in for the Firebase Dynamic Links service: makes a short link from a builder's long link
 * (a.c) and keeps which long link each short link stands for.
 */
package t8;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class e_2 {
    public final ShortLinkService a = new ShortLinkService();

    private final Map<Uri, Uri> longLinks = new ConcurrentHashMap<>();

    /** The long link a short link made here stands for; any other link is returned as it is. */
    public Uri longLink(Uri link) {
        Uri longLink = longLinks.get(link);
        return longLink == null ? link : longLink;
    }

    public final class ShortLinkService {
        /** kind: the caller's call kind; every call here makes a short link. */
        public Task<s8.c_2> c(int kind, c_2 call) {
            Uri longLink = call.longLink();
            Uri shortLink = call.shortLink(longLink);
            longLinks.put(shortLink, longLink);
            return Tasks.forResult(new s8.c_2(shortLink));
        }
    }

    /**
     * One short-link call over a builder's settings: the long link is the domain prefix with the
     * link parameters as its query; the short link is the domain prefix and a path taken from the
     * SHA-256 of the long link.
     */
    public static final class c_2 {
        private final Bundle params;

        public c_2(Bundle params) {
            this.params = params;
        }

        Uri longLink() {
            Uri.Builder builder = Uri.parse(params.getString("domainUriPrefix")).buildUpon().path("/");
            Bundle parameters = params.getBundle("parameters");
            for (String key : new TreeSet<>(parameters.keySet())) {
                builder.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
            return builder.build();
        }

        Uri shortLink(Uri longLink) {
            String prefix = params.getString("domainUriPrefix");
            byte[] digest;
            try {
                digest = MessageDigest.getInstance("SHA-256").digest(longLink.toString().getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            String path = Base64.encodeToString(Arrays.copyOf(digest, 9), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return Uri.parse(prefix + "/" + path);
        }
    }
}
