package q4;

import android.content.Context;

/**
 * Stand-in for an ads-internal preference helper: g(context, file, key) removes key from the
 * shared-preferences file of that name.
 */
public final class l1_2 {

    public static void g(Context context, String file, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
