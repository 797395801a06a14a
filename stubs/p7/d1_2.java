package p7;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Stand-in for the store of download sessions: e maps a session id to its session (a1_2).
 * d(update) reads the pack name a status-update bundle is about (its "pack_name" string); the
 * update's status for that pack is under the key "status" followed by that name.
 */
public final class d1_2 {
    public final HashMap<Integer, a1_2> e = new HashMap<>();

    public static String d(Bundle update) {
        return update.getString("pack_name");
    }
}
