package t5;

/**
 * Stand-in for an ads-internal listener told of a change of state: I(flag).
 */
public interface w80 {

    void I(boolean flag);
}
