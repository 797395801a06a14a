package links;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import t5.bw0;

/**
 * Stand-in for Firebase Dynamic Links: reads the deep link a launch intent carries, and starts the
 * builder (a()) whose short links t8.e_2 makes.
 */
public final class DynamicLinksApi {
    private final t8.e_2 links = new t8.e_2();
    private final String apiKey;

    public DynamicLinksApi(z7.d_2 app) {
        apiKey = app.apiKey;
    }

    public bw0 a() {
        return new bw0(links, apiKey);
    }

    /**
     * The deep link of the intent's data, or a null result when the intent has no data. A short
     * link made here stands for its long link; a long link carries the deep link in its "link"
     * parameter; any other link is the deep link itself.
     */
    public Task<s8.b_2> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = links.longLink(data);
        String deepLink = link.isHierarchical() ? link.getQueryParameter("link") : null;
        if (deepLink == null) {
            deepLink = link.toString();
        }
        return Tasks.forResult(new s8.b_2(new t8.a_2(deepLink)));
    }
}
