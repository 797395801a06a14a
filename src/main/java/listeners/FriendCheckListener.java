package listeners;

/**
 * Told when a friend's checkbox in the challenge dialog changes.
 */
public interface FriendCheckListener {
    void onCheck(int userId, boolean checked);
}
