package p7;

/**
 * Stand-in for a download-session check run on a status update: a_7() gives its answer
 * (db.QueryBinder gives a Boolean: whether to accept the update).
 */
public interface c1_2 {

    Object a_7();
}
